/*
 * Lazily created process-wide singleton that hands out the common API provider. It first asks the
 * module registry for a module under a fixed key and falls back to the bundled
 * FenreTecCommonApiProvider when none is found, caching whichever it obtains.
 */
package com.privobex.fenretec_core.api;

import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;
import com.privobex.fenretec_core.api.provider.IFenreTecCommonApiProvider;
import com.privobex.fenretec_core.api.provider.impl.FenreTecCommonApiProvider;

public class FenreTecCommonProvider {

    private static volatile FenreTecCommonProvider mInstance;

    /**
     * Double-checked locking; the volatile field lets the second null check inside the lock see a
     * fully constructed instance.
     */
    public static FenreTecCommonProvider getInstance() {
        if (mInstance == null) {
            synchronized (FenreTecCommonProvider.class) {
                if (mInstance == null) {
                    mInstance = new FenreTecCommonProvider();
                }
            }
        }
        return mInstance;
    }

    private volatile IFenreTecCommonApiProvider fenreTecCommonApiProvider;

    public IFenreTecCommonApiProvider fenreTecCommonApiProvider() {
        if (fenreTecCommonApiProvider == null) {
            // The cast throws ClassCastException if the registered module does not implement
            // IFenreTecCommonApiProvider.
            fenreTecCommonApiProvider = (IFenreTecCommonApiProvider) ModuleSupportWrapper.getModule("IDfcvCommonProvider");
        }
        // Reached when no module is registered under that key.
        if (fenreTecCommonApiProvider == null) {
            fenreTecCommonApiProvider = new FenreTecCommonApiProvider();
        }
        return fenreTecCommonApiProvider;
    }
}
