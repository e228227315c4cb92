/*
 * Checks Android runtime permissions, and one method also asks the user for any that are not yet
 * granted; below Android 6.0 both methods report the permissions as granted without checking.
 */
package com.xs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class AuthorityUtils {


    /**
     * 申请系统权限，6.0以上才可以使用，低版本默认已动态申请
     */
    public static boolean permissionChecksRequest(Activity context, String[] permissions, int requestCode) {
        // Stays true below API 23, or when every listed permission is already granted.
        boolean isCheck = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            java.util.ArrayList<String> notGrantPermissions = new java.util.ArrayList<>();
            int grantResult;
            for (String permission : permissions) {
                grantResult = ActivityCompat.checkSelfPermission(context, permission);
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    notGrantPermissions.add(permission);
                }
            }

            // Only the denied permissions are requested. The user's answer arrives later in the
            // activity's onRequestPermissionsResult with requestCode, so false here means the
            // request was made but nothing is granted yet.
            if (notGrantPermissions.size() > 0) {// 申请权限
                isCheck = false;//权限已申请，但没有获取到
                ActivityCompat.requestPermissions(context, notGrantPermissions.toArray(new String[notGrantPermissions.size()]), requestCode);
            }
        }

        return isCheck;
    }

    /**
     * 检查系统权限，6.0以上才可以使用，低版本默认已动态申请
     */
    public static boolean permissionChecks(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int grantResult = ActivityCompat.checkSelfPermission(context, permission);
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
