/*
 * Runs a permission-gated action. requestPermissionsResult either calls the listener at once or
 * asks the system for the missing permissions. The activity must then pass its result callback to
 * onRequestPermissionsResult, which finishes the pending request. The request code and listener
 * are static, so only one request is pending at a time; starting another before the answer arrives
 * replaces the stored pair, and the earlier listener is never called.
 */
package com.example.xylogistics.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.0 运行时权限：已全部授权直接回调 onPermissionGranted，否则发起申请，
 * 结果由 BaseActivity.onRequestPermissionsResult 转到 onRequestPermissionsResult 再回调。
 */
public class MPermissionUtils {
    /**
     * -1 means no request is pending.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener listener) {
        // Below Android 6.0 permissions are granted at install time, so the action runs without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onPermissionGranted();
            return;
        }
        List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
        if (deniedPermissions.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        // Only the missing permissions are asked for; ones already granted are not shown to the
        // user again.
        ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result with another request code, or one arriving when nothing is pending, belongs to
        // some other request and is ignored.
        if (mOnPermissionListener == null || requestCode != mRequestCode) {
            return;
        }
        // The pending state is cleared before calling back, so the listener may start a new
        // request from inside its callback without that request being wiped.
        OnPermissionListener listener = mOnPermissionListener;
        mOnPermissionListener = null;
        mRequestCode = -1;
        if (verifyPermissions(grantResults)) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    //获取未授予的权限
    private static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    //所有权限都授予才算成功（用户取消时结果为空，也算拒绝）
    private static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
