package com.zendador.cloud.platform.strategy.core.bridge;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.core.permission.rx.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for a screen's permissions: those missing are asked for after the reason is shown
 * (a dialog with the given message), and the listener learns which were granted and which denied.
 */
public class SystemPermissionsWrapper {

    public interface OnPermissionListener {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDenied);
    }

    private final Fragment fragment;

    public SystemPermissionsWrapper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void requestPermissions(String rationale, OnPermissionListener listener, String... permissions) {
        if (missing(permissions).isEmpty()) {
            report(listener, permissions);
            return;
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> new RxPermissions(fragment).request(permissions)
                        .subscribe(all -> report(listener, permissions), e -> report(listener, permissions)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> report(listener, permissions))
                .show();
    }

    private List<String> missing(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void report(OnPermissionListener listener, String... permissions) {
        List<String> denied = missing(permissions);
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (!denied.contains(permission)) granted.add(permission);
        }
        if (denied.isEmpty()) listener.onGranted(granted);
        else listener.onDenied(denied);
    }
}
