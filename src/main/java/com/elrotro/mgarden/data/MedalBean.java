package com.elrotro.mgarden.data;

/**
 * The medal part of a user's profile (UserBean.medalInfo); nothing reads its fields yet.
 */
public class MedalBean {
}
