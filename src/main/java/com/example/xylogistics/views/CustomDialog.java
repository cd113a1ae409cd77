package com.example.xylogistics.views;

import java.util.List;

/**
 * The PermissionX 去设置 dialog under its views name; it is dialog.CustomDialog.
 */
public class CustomDialog extends com.example.xylogistics.dialog.CustomDialog {

    public CustomDialog() {
    }

    public CustomDialog(String message, List<String> permissions) {
        super(message, permissions);
    }
}
