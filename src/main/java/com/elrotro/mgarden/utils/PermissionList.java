package com.elrotro.mgarden.utils;

import java.util.HashSet;

/**
 * Holds, in a static set filled when the class loads, the runtime permission names listed below,
 * so callers can test a permission string with contains.
 */
public class PermissionList
{
  public static final HashSet<String> DANGEROUS_PERMISSIONS = new HashSet<String>();

  static
  {
    // Entries follow the platform permission groups in order: calendar, camera, contacts,
    // location, microphone, phone, sensors, SMS and storage.
    DANGEROUS_PERMISSIONS.add("android.permission.READ_CALENDAR");
    DANGEROUS_PERMISSIONS.add("android.permission.WRITE_CALENDAR");
    DANGEROUS_PERMISSIONS.add("android.permission.CAMERA");
    DANGEROUS_PERMISSIONS.add("android.permission.READ_CONTACTS");
    DANGEROUS_PERMISSIONS.add("android.permission.WRITE_CONTACTS");
    // Belongs with the contacts group above.
    DANGEROUS_PERMISSIONS.add("android.permission.GET_ACCOUNTS");
    DANGEROUS_PERMISSIONS.add("android.permission.ACCESS_FINE_LOCATION");
    DANGEROUS_PERMISSIONS.add("android.permission.ACCESS_COARSE_LOCATION");
    DANGEROUS_PERMISSIONS.add("android.permission.RECORD_AUDIO");
    DANGEROUS_PERMISSIONS.add("android.permission.READ_PHONE_STATE");
    DANGEROUS_PERMISSIONS.add("android.permission.CALL_PHONE");
    DANGEROUS_PERMISSIONS.add("android.permission.READ_CALL_LOG");
    DANGEROUS_PERMISSIONS.add("android.permission.WRITE_CALL_LOG");
    // The only entry with the com.android.voicemail prefix rather than android, so only that exact
    // string matches it.
    DANGEROUS_PERMISSIONS.add("com.android.voicemail.permission.ADD_VOICEMAIL");
    DANGEROUS_PERMISSIONS.add("android.permission.USE_SIP");
    DANGEROUS_PERMISSIONS.add("android.permission.PROCESS_OUTGOING_CALLS");
    // The sensors group has just this one entry.
    DANGEROUS_PERMISSIONS.add("android.permission.BODY_SENSORS");
    DANGEROUS_PERMISSIONS.add("android.permission.RECEIVE_SMS");
    DANGEROUS_PERMISSIONS.add("android.permission.RECEIVE_WAP_PUSH");
    DANGEROUS_PERMISSIONS.add("android.permission.RECEIVE_MMS");
    DANGEROUS_PERMISSIONS.add("android.permission.READ_CELL_BROADCASTS");
    // The storage entries close the list; membership checks compare the full names exactly.
    DANGEROUS_PERMISSIONS.add("android.permission.READ_EXTERNAL_STORAGE");
    DANGEROUS_PERMISSIONS.add("android.permission.WRITE_EXTERNAL_STORAGE");
  }
}
