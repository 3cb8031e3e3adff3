/*
 * Requests one runtime permission through the support library. It returns at once when the
 * permission is already granted. When the platform asks for a rationale, it shows the given reason
 * in a dialog whose OK button makes the request. The answer reaches the activity's
 * onRequestPermissionsResult with request code 1.
 */
package com.melnotro.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

public class PermissionManager {
    /**
     * Every permission this helper requests uses this same code.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Where the permission is missing, asks for it; first shows the reason when the platform says
     * to, and asks once that is read.
     */
    public static void checkPermissions(final Activity activity, final String permission, String reason) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setMessage(reason)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }
}
