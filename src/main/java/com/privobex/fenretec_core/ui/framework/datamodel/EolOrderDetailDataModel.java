/*
 * Carries one EolOrderDetailEntity as the payload that IEolOrderDetailFunction passes to the order
 * detail view.
 */
package com.privobex.fenretec_core.ui.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.fenretec_core.api.domain.EolOrderDetailEntity;

public class EolOrderDetailDataModel  extends DefaultDataModel {

    private EolOrderDetailEntity entity;

    public EolOrderDetailEntity getEntity() {
        return entity;
    }

    public void setEntity(EolOrderDetailEntity entity) {
        this.entity = entity;
    }
}
