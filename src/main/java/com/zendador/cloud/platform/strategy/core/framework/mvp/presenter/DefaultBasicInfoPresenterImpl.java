/*
 * Reads basic information through the model as a registered task and passes the result to the
 * view. The view first receives the whole data model, then its info list for display.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultBasicInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

public class DefaultBasicInfoPresenterImpl
        extends DefaultPresenter<
                    IDefaultBasicInfoFunction.View,
                    IDefaultBasicInfoFunction.Model,
                    BasicInfoDataModel
                > implements IDefaultBasicInfoFunction.Presenter {

    protected enum TaskEnums {
        READ_BASIC_INFO
    }

    @Override
    protected IDefaultBasicInfoFunction.Model onCreateModel(Context context) {
        return new DefaultBasicInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(
                TaskEnums.READ_BASIC_INFO.ordinal(),
                (args) -> Observable.create(emitter -> $model().readBasicInfo(dataModel -> {
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                })),
                (view, dataModel) -> {
                    // The data model goes to the view before the list is shown, and getInfos() is
                    // passed on without a null check.
                    view.onUpdateDataModel(dataModel);
                    view.showBasicInfo(dataModel.getInfos());
                }
        );
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.basic_info.action.read")
    @Override
    public void readBasicInfo() {
        start(TaskEnums.READ_BASIC_INFO.ordinal());
    }
}
