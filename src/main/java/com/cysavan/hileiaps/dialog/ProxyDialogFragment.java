package com.cysavan.hileiaps.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The base of the SDK's dialogs: showing and dismissing also work after the host saved its state
 * (a call screen going to the background), where DialogFragment's own would throw.
 */
public class ProxyDialogFragment extends DialogFragment {

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
        } else {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        if (getParentFragmentManager().isStateSaved()) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }
}
