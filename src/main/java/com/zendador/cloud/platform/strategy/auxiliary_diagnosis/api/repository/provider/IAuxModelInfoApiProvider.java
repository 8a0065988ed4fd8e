/*
 * Extends ISupportModule with one method, getAction, that supplies an IAuxModelInfoAction; NAME
 * equals the interface's simple name.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxModelInfoAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IAuxModelInfoApiProvider extends ISupportModule {
    String NAME = "IAuxModelInfoApiProvider";

    IAuxModelInfoAction getAction();
}
