package com.cysavan.publiclib.utils.permissions;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** The activity's context and fragment manager, for InlinePermissionResult. */
final class PermissionHost {
    private PermissionHost() {
    }

    static Context context(FragmentActivity activity) {
        return activity;
    }

    static FragmentManager fragmentManager(FragmentActivity activity) {
        return activity.getSupportFragmentManager();
    }
}
