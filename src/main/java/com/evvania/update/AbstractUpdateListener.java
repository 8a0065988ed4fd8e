package com.evvania.update;

import android.content.Context;

/**
 * Hears a check (and a download) of {@link UpdateManager}; all calls come on the main thread.
 */
public abstract class AbstractUpdateListener {

    UpdateOptions options;

    public abstract Context getContext();

    public UpdateOptions getUpdateOptions() {
        return options;
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onShowUpdateUI(UpdateInfo updateInfo);

    public abstract void onShowNoUpdateUI();

    /** Download progress, 0..100. */
    public abstract void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int progress);

    public void onError(Throwable t) {
    }
}
