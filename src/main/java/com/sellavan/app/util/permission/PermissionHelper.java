/*
 * Wraps the runtime permission flow. An activity checks or requests a set of permissions, then
 * forwards the system answer from its own onRequestPermissionsResult here. This class splits the
 * answer into granted and denied lists for the callbacks, and it can also offer the app's settings
 * page.
 */
package com.sellavan.app.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions: check, request, hand the answer on, and send the user to the app settings. */
public class PermissionHelper {

    /** Gets the answer of a request, split into the granted and the denied permissions. */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String[] perms) {
        // Every permission must be granted; an empty array counts as granted.
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** True when all are granted already; otherwise asks for them and the answer comes later. */
    public static boolean requestIfNeeded(Activity activity, int requestCode, String[] perms) {
        if (hasPermissions(activity, perms)) return true;
        // The whole array is requested again, including permissions already granted.
        ActivityCompat.requestPermissions(activity, perms, requestCode);
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] perms, int[] results,
                                                  PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // perms and results are parallel arrays: perms [CAMERA, RECORD_AUDIO] with results
        // [GRANTED, DENIED] put CAMERA in granted and RECORD_AUDIO in denied.
        for (int i = 0; i < perms.length; i++) {
            (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(perms[i]);
        }
        // Granted is reported before denied, and an empty list is not reported, so an empty answer
        // calls neither callback.
        if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
    }

    /** Asks to open the app's settings page; the return comes to onActivityResult with requestCode. */
    public static void showSettingsDialog(final Activity activity, String message, String title, String ok,
                                          String cancel, DialogInterface.OnClickListener cancelListener,
                                          final int requestCode) {
        // The negative button passes cancelListener through; with null it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI selects this app's details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // It is started for a result, so the activity learns in onActivityResult,
                        // under requestCode, that the user came back; the permissions have to be
                        // checked again at that point.
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(cancel, cancelListener).show();
    }
}
