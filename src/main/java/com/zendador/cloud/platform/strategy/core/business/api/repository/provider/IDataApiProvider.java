/*
 * Declares a module with one factory method for the download action, plus a NAME constant matching
 * its simple name.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IDataApiProvider extends ISupportModule {
    String NAME = "IDataApiProvider";

    IDownloadAction downloadAction();
}
