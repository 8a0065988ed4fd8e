package com.evvania.base.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class BaseFragment extends Fragment {

    /** The activity the fragment is in (null when detached). */
    public Activity gainActivity() {
        return getActivity();
    }
}
