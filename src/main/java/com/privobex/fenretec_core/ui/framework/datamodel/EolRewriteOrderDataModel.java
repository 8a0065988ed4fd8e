/*
 * Carries the data for the rewrite order list: one EolOrderListEntity and a list of
 * EolRewritePackageDetailEntity items. Both are plain references that are set and read through the
 * accessors. Nothing in this class fills them, so they stay null until a setter runs.
 */
package com.privobex.fenretec_core.ui.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;

import java.util.List;

public class EolRewriteOrderDataModel extends DefaultDataModel {

    private EolOrderListEntity orderListEntity;

    private List<EolRewritePackageDetailEntity> packageEntities;

    public EolOrderListEntity getOrderListEntity() {
        return orderListEntity;
    }

    public void setOrderListEntity(EolOrderListEntity orderListEntity) {
        this.orderListEntity = orderListEntity;
    }

    public List<EolRewritePackageDetailEntity> getPackageEntities() {
        return packageEntities;
    }

    public void setPackageEntities(List<EolRewritePackageDetailEntity> packageEntities) {
        this.packageEntities = packageEntities;
    }
}
