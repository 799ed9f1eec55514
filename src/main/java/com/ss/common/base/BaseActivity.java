/*
 * Lets subclasses ask for runtime permissions or start an activity for a result and get the answer
 * in a callback. Each request stores its callback under a fresh request code. The matching result
 * method removes that callback and calls it once, and ignores codes it has no callback for.
 */
package com.ss.common.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** An activity that asks for permissions and starts activities for a result, with callbacks. */
public class BaseActivity extends AppCompatActivity {

    public interface PermissionCallback {
        /** asked: whether the user was asked now (false when all were granted before). */
        void onPermissionResult(boolean granted, boolean asked);
    }

    public interface ResultCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();
    private final SparseArray<ResultCallback> resultCallbacks = new SparseArray<>();
    /**
     * Both request kinds draw from this one counter, starting at 256, so a permission code never
     * equals a result code within one activity instance.
     */
    private int nextRequestCode = 0x100;

    public void requestPermission(String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            // As soon as one permission is missing, the whole array is requested again, including
            // those already granted; an empty array falls through to a granted answer with asked
            // false.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionCallbacks.put(nextRequestCode, callback);
                ActivityCompat.requestPermissions(this, permissions, nextRequestCode++);
                return;
            }
        }
        callback.onPermissionResult(true, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback == null) return;
        permissionCallbacks.remove(requestCode);
        // An empty result array, as when the request is interrupted, counts as denied; otherwise
        // every entry must be granted, e.g. [GRANTED, DENIED] gives true, then false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        callback.onPermissionResult(granted, true);
    }

    public void startForResult(Intent intent, ResultCallback callback) {
        resultCallbacks.put(nextRequestCode, callback);
        startActivityForResult(intent, nextRequestCode++);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultCallback callback = resultCallbacks.get(requestCode);
        if (callback == null) return;
        resultCallbacks.remove(requestCode);
        callback.onActivityResult(resultCode, data);
    }
}
