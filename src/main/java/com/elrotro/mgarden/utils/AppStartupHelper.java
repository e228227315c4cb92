/*
 * Keeps one Baidu location client, set up for high-accuracy fixes that include an address, and
 * exposes the last street address it resolved. startLocation builds the singleton on its first
 * call, which creates and configures the client and registers the listener, then starts the client
 * and asks for a fix. The listener stores the first non-empty address in the static field and in
 * shared preferences under "location", then stops the client. getAddress falls back in turn on a
 * new request, the client's last known location and the stored preference, and returns "" when
 * none of them yields an address.
 */
package com.elrotro.mgarden.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elrotro.mgarden.MGardenApplication;

/**
 * Wraps the Baidu location client and keeps the last resolved address,
 * falling back to the stored value when no fix is available.
 */
public class AppStartupHelper {

  private static LocationClient locationClient;
  static AppStartupHelper instance;
  /**
   * Volatile because the listener writes it and getAddress reads it from its callers' threads; ""
   * means no address is known yet.
   */
  static volatile String address = "";


  Context context;

  /**
   * Fixes without an address string are ignored, so updates keep arriving every scan span until
   * one carries an address.
   */
  private BDLocationListener locationListener = new BDLocationListener() {
    @Override
    public void onReceiveLocation(BDLocation location) {
      if (!TextUtils.isEmpty(location.getAddrStr())) {
        address = location.getAddrStr();
        SharedPrefs.putString(MGardenApplication.instance, "location", address);
        System.out.println("百度定位地址：" + address);
        stopLocation();
      }

    }

  };
  private AppStartupHelper(Context contxt) {
    context = contxt;
    locationClient = new LocationClient(contxt);
    locationClient.registerLocationListener(locationListener);
    configureOption(locationClient);
  }

  /**
   * A scan span of 1000 ms asks for repeated fixes; the listener's stopLocation call ends them
   * once an address arrives.
   */
  static void configureOption(LocationClient client) {

    LocationClientOption option = new LocationClientOption();

    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    option.setCoorType("bd09ll");
    option.setScanSpan(1000);
    option.setIsNeedAddress(true);
    option.setOpenGps(true);
    option.setLocationNotify(true);
    option.setIsNeedLocationDescribe(true);
    option.setIgnoreKillProcess(false);
    option.SetIgnoreCacheException(false);

    client.setLocOption(option);
  }

  /**
   * Locked on the class so that concurrent first calls create only one client; once the instance
   * exists, later calls ignore their context.
   */
  static AppStartupHelper getInstance(Context contxt) {
    synchronized (AppStartupHelper.class) {
      if (instance == null) {
        instance = new AppStartupHelper(contxt);
      }
    }
    return instance;
  }

  public static final void startLocation(Context context1) {
    getInstance(context1);
    if (locationClient != null && !locationClient.isStarted()) {
      locationClient.start();
    }
    // getInstance has always set locationClient by this point, so this call has no null check.
    locationClient.requestLocation();
  }

  public static final void stopLocation() {
    if (locationClient != null && locationClient.isStarted()) {
      locationClient.stop();
    }
  }

  public static String getAddress() {
	  try {
		    // requestLocation only asks for a fix; any result comes later through the listener, so
		    // address is usually still empty at the next check.
		    if(TextUtils.isEmpty(address)&&locationClient != null){
		        if(!locationClient.isStarted()){
		            locationClient.start();
		        }
		        locationClient.requestLocation();
		    }
		    if(TextUtils.isEmpty(address)&&locationClient != null){
		        // The last known location can be null, and its address string can be empty; in
		        // both cases the stored preference is tried next.
		        BDLocation location = locationClient.getLastKnownLocation();
		        if(location!=null){
		            address = location.getAddrStr();
		        }
		    }
            if (TextUtils.isEmpty(address))
            {
                address = SharedPrefs.getString4(MGardenApplication.instance, "location");
            }
		}
		catch (Exception e)
		{

		}
		// Any exception above is swallowed, and an empty or null address comes back as "", so
		// callers never get null.
		return TextUtils.isEmpty(address) ? "" : address;
	}


}
