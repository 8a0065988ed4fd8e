/*
 * Reconnects the ECU through the model as a registered task and reports the outcome. The view
 * always receives the updated data model and is additionally told when the reconnection succeeded.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanBusFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanBusModelImpl;

import io.reactivex.Observable;

public class DefaultCanBusPresenterImpl
        extends DefaultPresenter<
                    IDefaultCanBusFunction.View,
                    IDefaultCanBusFunction.Model,
                    CanBusDataModel
                > implements IDefaultCanBusFunction.Presenter {

    public enum TaskEnums{
        RECONNECT_ECU,
    }

    @Override
    protected IDefaultCanBusFunction.Model onCreateModel(Context context) {
        return new DefaultCanBusModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(
                TaskEnums.RECONNECT_ECU.ordinal(),
                (args) -> Observable.create(emitter -> $model().reconnectEcu(emitter::onNext)),
                (view, dataModel) -> {
                    boolean isConnected = dataModel.isSuccessful();
                    // The data model is handed over whatever the outcome, and a failed reconnect
                    // triggers no further view call.
                    view.onUpdateDataModel(dataModel);
                    if (isConnected){
                        view.onReconnectedEcu();
                    }
                }
        );
    }

    @Override
    public void reconnectEcu() {
        start(TaskEnums.RECONNECT_ECU.ordinal());
    }
}
