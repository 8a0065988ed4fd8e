/*
 * Process-wide singleton event carrying a Boolean: show() posts true and dismiss() posts false.
 * getInstance() creates the single instance lazily, using double-checked locking on the class.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class ShowRemoteMaskEventImpl extends BaseEventImpl<Boolean> {
    /**
     * Declared volatile so that a thread reading it as non-null outside the lock also sees the
     * fully built instance.
     */
    private static volatile ShowRemoteMaskEventImpl mInstance;

    public static ShowRemoteMaskEventImpl getInstance() {
        if (mInstance == null) {
            synchronized (ShowRemoteMaskEventImpl.class) {
                if (mInstance == null) {
                    mInstance = new ShowRemoteMaskEventImpl();
                }
            }
        }
        return mInstance;
    }

    private ShowRemoteMaskEventImpl() {
    }

    public void show() {
        this.post(true);
    }

    public void dismiss() {
        this.post(false);
    }
}
