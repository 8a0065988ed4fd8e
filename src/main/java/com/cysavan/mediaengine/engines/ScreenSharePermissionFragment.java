/*
 * Headless fragment that hosts the screen-capture permission step for an activity.
 * requestPermission adds it once under the activity's local class name. Once its activity is
 * created, it shows a toast and removes itself when the platform is older than Lollipop or
 * CameraPlugin has no screen capture. When a result comes back, it queries CameraPlugin again and
 * removes itself.
 */
package com.cysavan.mediaengine.engines;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

public class ScreenSharePermissionFragment extends Fragment {

    private static ScreenSharePermissionFragment newInstance() {
        return new ScreenSharePermissionFragment();
    }

    public static ScreenSharePermissionFragment requestPermission(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Reusing a fragment already added under the activity's local class name keeps repeated
        // calls from stacking fragments; commitAllowingStateLoss lets the add go through even
        // after the activity has saved its state.
        ScreenSharePermissionFragment fragment = (ScreenSharePermissionFragment) fragmentManager.findFragmentByTag(activity.getLocalClassName());
        if (fragment == null) {
            fragment = ScreenSharePermissionFragment.newInstance();
        }
        if (fragment != null && !fragment.isAdded()) {
            fragmentManager.beginTransaction().add(fragment, activity.getLocalClassName()).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareScreenCapture();
    }

    private void prepareScreenCapture() {
        // On either condition the fragment removes itself at once; otherwise it stays attached
        // until onActivityResult.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) || (CameraPlugin.getInstance().getScreenCapture() == null)) {
            Toast.makeText(getActivity(), "Require root permission", Toast.LENGTH_SHORT).show();
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CameraPlugin.getInstance().getScreenCapture();

        FragmentManager fragmentManager = getActivity().getFragmentManager();
        // The fragment removes itself whatever the request code or result code is.
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
