/*
 * Default IDataApiProvider that returns a new DownloadActionImpl from each downloadAction call and
 * keeps no state of its own.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.impl.DownloadActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IDataApiProvider;

public class DefaultDataApiProvider implements IDataApiProvider {

    /**
     * No arguments are passed, so the action sets itself up in its own constructor.
     */
    @Override
    public IDownloadAction downloadAction() {
        return new DownloadActionImpl();
    }
}
