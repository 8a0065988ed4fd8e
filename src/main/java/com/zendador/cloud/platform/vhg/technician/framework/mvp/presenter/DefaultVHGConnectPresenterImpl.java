/*
 * Presenter that connects a remote diagnostic device for a VIN. connectVHG shows a progress
 * indicator and starts a restartable task keyed by the CONNECT_VHG ordinal. That task's factory
 * calls the model's connectVHG on its scheduler. The result handler hides the progress and calls
 * either connectSuccess or connectFail with the model's message, and errors go to the view's
 * onError. The task is registered in onCreateTask, so start must use the same id later.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGConnectFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.model.DefaultVHGConnectModelImpl;

/**
 * <p> 远程诊断设备连接 </p>
 * <p> Remote diagnostic equipment connection.</p>
 */

public class DefaultVHGConnectPresenterImpl extends DefaultPresenter<
        IDefaultVHGConnectFunction.View,
        IDefaultVHGConnectFunction.Model,
        VHGConnectDataModel>
        implements IDefaultVHGConnectFunction.Presenter {

    /**
     * The ordinals of these constants serve as task ids, so reordering them changes the ids passed
     * to restartableFirst and start.
     */
    protected enum TaskEnums {
        CONNECT_VHG
    }

    @Override
    protected IDefaultVHGConnectFunction.Model onCreateModel(Context $context){
        return new DefaultVHGConnectModelImpl($context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // 连接远程设备
        restartableFirst(TaskEnums.CONNECT_VHG.ordinal(),
                args -> $model().connectVHG((String)args[0]).withScheduler().get(),
                (view, model) -> {
                    // Progress is dismissed here because connectVHG showed it just before starting
                    // the task.
                    getUiHelper().dismissProgress();
                    if(model.isSuccessful()){
                        view.connectSuccess();
                    }else {
                        view.connectFail(model.getMessage());
                    }
                }, IDefaultView::onError);
    }

    @Override
    public void connectVHG(String vin) {
        getUiHelper().showProgress();
        // The VIN travels as args[0] to the task factory registered in onCreateTask, which casts
        // it back to String.
        start(TaskEnums.CONNECT_VHG.ordinal(), vin);
    }
}
