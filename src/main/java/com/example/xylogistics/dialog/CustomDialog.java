/*
 * Gives PermissionX its own rationale dialog: a message plus one line for each distinct permission
 * group still to be requested. The message and the permission list live in the fragment arguments,
 * so a fragment rebuilt through the empty constructor still finds them. onCreateView inflates the
 * layout and keeps the two buttons, which PermissionX obtains through getPositiveButton and
 * getNegativeButton. onStart then sizes the window.
 */
package com.example.xylogistics.dialog;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.permissionx.guolindev.dialog.PermissionMapKt;
import com.permissionx.guolindev.dialog.RationaleDialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PermissionX 去设置 dialog: the message, then one line per permission group still denied.
 * PermissionX wires the two buttons (open the app settings / give up).
 */
public class CustomDialog extends RationaleDialogFragment {

    /**
     * Null until onCreateView has run.
     */
    private TextView positiveBtn, negativeBtn;

    // The system rebuilds the fragment through this one; the message and permissions are in its arguments.
    public CustomDialog() {
    }

    public CustomDialog(String message, List<String> permissions) {
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        // The list is copied into an ArrayList because Bundle stores only that list type.
        arguments.putStringArrayList("permissions", new ArrayList<>(permissions));
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom_layout, container, false);
        ((TextView) view.findViewById(R.id.messageText)).setText(requireArguments().getString("message"));
        positiveBtn = view.findViewById(R.id.positiveBtn);
        negativeBtn = view.findViewById(R.id.negativeBtn);
        buildPermissionsLayout(inflater, (LinearLayout) view.findViewById(R.id.permissionsLayout));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 80% of the screen wide; the layout draws its own rounded background.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Example: on a 1080-pixel-wide screen the dialog is 864 pixels wide.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // One line per permission group, named as the system names the group.
    private void buildPermissionsLayout(LayoutInflater inflater, LinearLayout permissionsLayout) {
        PackageManager pm = requireContext().getPackageManager();
        // The map from permission to group is chosen by API level, with separate maps for 33 and
        // up, for 31 and 32, for exactly 30, and for anything lower.
        Map<String, String> groupMap = Build.VERSION.SDK_INT >= 33 ? PermissionMapKt.getPermissionMapOnT()
                : Build.VERSION.SDK_INT >= 31 ? PermissionMapKt.getPermissionMapOnS()
                : Build.VERSION.SDK_INT == 30 ? PermissionMapKt.getPermissionMapOnR()
                : PermissionMapKt.getPermissionMapOnQ();
        Set<String> shown = new HashSet<>();
        for (String permission : getPermissionsToRequest()) {
            String group = groupMap.get(permission);
            // Set.add returns false for a key already seen, so two permissions in the same group
            // give a single row; a permission with no group uses its own name as the key.
            if (!shown.add(group != null ? group : permission)) {
                continue;
            }
            CharSequence label = permission;
            if (group != null) {
                try {
                    // The group's label comes from the system; if PackageManager does not know the
                    // group, the raw group name is shown instead.
                    label = pm.getPermissionGroupInfo(group, 0).loadLabel(pm);
                } catch (PackageManager.NameNotFoundException e) {
                    label = group;
                }
            }
            // Inflated against the parent but not attached, so the item keeps its layout params
            // and is added explicitly below.
            TextView textView = (TextView) inflater.inflate(R.layout.item_permission, permissionsLayout, false);
            textView.setText(label);
            permissionsLayout.addView(textView);
        }
    }

    @Override
    public View getPositiveButton() {
        return positiveBtn;
    }

    @Override
    public View getNegativeButton() {
        return negativeBtn;
    }

    @Override
    public List<String> getPermissionsToRequest() {
        // Read from the arguments on each call, so it still answers after the fragment has been
        // recreated.
        return requireArguments().getStringArrayList("permissions");
    }
}
