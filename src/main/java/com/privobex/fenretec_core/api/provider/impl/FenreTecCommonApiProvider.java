/*
 * The default provider for the common action.
 */
package com.privobex.fenretec_core.api.provider.impl;

import com.privobex.fenretec_core.api.action.ICommonAction;
import com.privobex.fenretec_core.api.action.impl.CommonActionImpl;
import com.privobex.fenretec_core.api.provider.IFenreTecCommonApiProvider;

public class FenreTecCommonApiProvider implements IFenreTecCommonApiProvider {
    @Override
    public ICommonAction commonAction() {
        // Builds a new CommonActionImpl on every call, so no action state is shared between
        // callers.
        return new CommonActionImpl();
    }
}
