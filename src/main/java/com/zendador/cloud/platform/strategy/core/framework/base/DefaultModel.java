/*
 * Model base whose data-model reads and writes all go through the controller from getController;
 * each method builds the matching request and returns what its execute call yields.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.sdk.knife.Knife;

public abstract class DefaultModel<DM extends DataModel> extends BaseModel implements IDefaultModel<DM> {

    public DefaultModel(Context context) {
        super(context);
        // Injection runs after the BaseModel constructor has stored the context.
        Knife.inject(this);
    }

    @Override
    public DM initDataModel() {
        return this.getController().initDataModel().execute();
    }

    @Override
    public DM getDataModel() {
        return this.getController().getDataModel().execute();
    }

    @Override
    public DM setDataModel(DM dataModel) {
        return this.getController().setDataModel(dataModel).execute();
    }

}
