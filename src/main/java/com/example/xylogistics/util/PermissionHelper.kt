/*
 * Builds Android permission arrays for Bluetooth, location, storage, phone, camera and audio
 * features, some chosen by SDK level, and runs a PermissionX request for any such array against an
 * activity. A caller picks a getter, passes its array to request and supplies the work to run.
 * That work runs only when every listed permission is granted. Denials lead first to a reason
 * dialog, and permanent denials lead to a dialog that points to settings.
 */
package com.example.xylogistics.util

import android.Manifest
import android.os.Build
import com.example.xylogistics.R
import com.example.xylogistics.activity.BaseActivityForLife
import com.example.xylogistics.dialog.CustomDialog
import com.permissionx.guolindev.PermissionX

object PermissionHelper {
    fun getBluetoothPermissions():Array<String>{
        // On Android 12 (S) and later, the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN
        // permissions are returned with the legacy pair. Below S, only BLUETOOTH and
        // BLUETOOTH_ADMIN are returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        } else {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        }
    }

    fun getLocationAndRWPermissions(): Array<String> {
        return arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    fun getAmapLocationPermissions(): Array<String> {
        // Both branches list the same permissions in the same order, except that the S-and-later
        // branch adds BLUETOOTH_CONNECT, giving 10 entries instead of 9.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO
            )
        }
    }

    // 需要的拨打电话权限
    fun getCallPermissions(): Array<String> {
        return arrayOf(
            Manifest.permission.CALL_PHONE,
        )
    }

    // 需要的定位权限
    fun getLocatioPermissions(): Array<String> {
        return arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    // 需要的拍照权限
    fun getCameraPermissions(): Array<String> {
        return arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Any array from the getters above can be passed. doWork is the only callback, so a caller
     * gets no signal when the user denies.
     */
    fun request(activity: BaseActivityForLife,permissions: Array<String>,doWork:() -> Unit ) {
        PermissionX.init(activity)
            .permissions(permissions.toList())
            .onExplainRequestReason { scope, deniedList, _ ->
                val title = activity.getString(R.string.app_name) +activity.getString(R.string.need_following_permissions)
                // The title is the app name followed by the need_following_permissions text, and
                // only the still-denied permissions are listed in the dialog.
                scope.showRequestReasonDialog(deniedList, title, activity.getString(R.string.allow), activity.getString(R.string.deny))
            }
            .onForwardToSettings { scope, deniedList ->
                val message =  activity.getString(R.string.need_please_allow_following)
                // PermissionX shows this dialog only for permissions the user has permanently
                // denied.
                scope.showForwardToSettingsDialog(CustomDialog(message, deniedList) )
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // If even one permission is denied, allGranted is false and nothing runs.
                    doWork.invoke()
                }
            }
    }
}
