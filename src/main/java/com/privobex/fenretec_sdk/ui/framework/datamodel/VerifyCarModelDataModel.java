/*
 * Carries the entity returned by a VIN check; the success flag and message it also holds come from
 * DefaultDataModel.
 */
package com.privobex.fenretec_sdk.ui.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.fenretec_core.api.domain.VerifyCarModelEntity;

public class VerifyCarModelDataModel extends DefaultDataModel {
    private VerifyCarModelEntity entity;
    public VerifyCarModelEntity getEntity() {
        return entity;
    }
    public void setEntity(VerifyCarModelEntity entity) {
        this.entity = entity;
    }
}
