// Stand-in for the NoPermission library's PermissionHelper, on Android's own permission request:
// check(...).run() runs the success callback when every permission is granted, else asks for them;
// onRequestPermissionsResult then runs the success, the denied or the never-ask-again callback.
package ru.alexbykov.nopermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Imitates only the chained check, callback and run calls and the result hook that passes
 * Android's answer back in; a given requestCode other than this class's own is ignored.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 1005;

    private final Activity activity;
    private final Fragment fragment;
    private String[] permissions = new String[0];
    private Runnable onSuccess;
    private Runnable onDenied;
    private Runnable onNeverAskAgain;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionHelper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Activity activity() {
        return activity != null ? activity : fragment.getActivity();
    }

    public PermissionHelper check(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper onSuccess(Runnable onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }

    public PermissionHelper onDenied(Runnable onDenied) {
        this.onDenied = onDenied;
        return this;
    }

    public PermissionHelper onNeverAskAgain(Runnable onNeverAskAgain) {
        this.onNeverAskAgain = onNeverAskAgain;
        return this;
    }

    public void run() {
        Activity host = activity();
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            runIfSet(onSuccess);
        } else if (fragment != null) {
            fragment.requestPermissions(permissions, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(host, permissions, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            runIfSet(onSuccess);
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity(), permissions[i])
                    && onNeverAskAgain != null) {
                onNeverAskAgain.run();
                return;
            }
        }
        runIfSet(onDenied);
    }

    private static void runIfSet(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
