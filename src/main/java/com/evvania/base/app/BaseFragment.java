package com.evvania.base.app;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class BaseFragment extends Fragment {

    /** The name the fragment logs under. */
    protected String TAG = getClass().getSimpleName();

    /** The view the fragment inflated from {@link #getLayoutId()}. */
    protected View mView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /** The view of the inflated layout with the id, or null. */
    public View findViewById(int id) {
        return (null == mView) ? null : mView.findViewById(id);
    }

    /** The activity the fragment is in (null when detached). */
    public Activity gainActivity() {
        return getActivity();
    }
}
