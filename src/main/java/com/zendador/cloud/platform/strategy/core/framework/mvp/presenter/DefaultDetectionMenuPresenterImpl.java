/*
 * Drives a detection menu. Each public method starts one task that asks the model for a result
 * through a callback and hands that result to a view handler. The config result has three outcomes
 * keyed on a nullable success flag. For menu clicks, the clicked item is stored in the model's
 * data model first, and the task reads it back when it runs.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDetectionModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

public class DefaultDetectionMenuPresenterImpl
        extends DefaultPresenter<
            IDefaultDetectionMenuFunction.View,
            IDefaultDetectionMenuFunction.Model,
            DetectionMenuDataModel>
        implements IDefaultDetectionMenuFunction.Presenter {

    /**
     * Each constant's ordinal is the task id used both when registering in onCreateTask and when
     * starting the task.
     */
    public enum TaskEnums {
        CONFIG,
        FORWARD_MENU,

        FORWARD_ONE_KEY,

        /** 展示菜单列表 */
        SHOW_MENU_LIST,

        MENU_CLICK,

        DISCONNECT,
    }

    @Override
    protected IDefaultDetectionMenuFunction.Model onCreateModel(Context context) {
        return new DefaultDetectionModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.CONFIG.ordinal(),
                os -> Observable.create(emitter -> $model().config(emitter::onNext)),
                (view, dataModel) -> {
                    // The null case is checked first; then only the progress is dismissed and the
                    // view receives nothing. True configures and updates the view, and false
                    // passes the message to onCheckBoxFailure.
                    if (null == dataModel.getSuccessful()) {
                        getUiHelper().dismissProgress();
                    } else if (dataModel.isSuccessful()) {
                        view.onConfig();
                        view.onUpdateDataModel(dataModel);
                    } else {
                        view.onCheckBoxFailure(dataModel.getMessage());
                    }
                });

        restartableFirst(TaskEnums.FORWARD_ONE_KEY.ordinal(),
                os -> Observable.create(emitter -> $model().forwardOneKey(emitter::onNext)),
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                    view.onForwardOneKey();
                });

        restartableFirst(TaskEnums.SHOW_MENU_LIST.ordinal(),
                os -> Observable.create(emitter -> $model().onShowMenuList(emitter::onNext)),
                (view, dataModel) -> {
                    view.onShowMenuList();
                    // The result is cleared after the view has shown the list.
                    dataModel.clearResult();
                });

        restartableFirst(TaskEnums.MENU_CLICK.ordinal(),
                os -> Observable.create(emitter -> $model().onMenuClick($model().getDataModel().getClickMenuInfo(), emitter::onNext)),
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                    view.onMenuClick(dataModel.getClickMenuInfo());
                });

        restartableFirst(TaskEnums.DISCONNECT.ordinal(),
                os -> Observable.create(emitter -> $model().disconnect(emitter::onNext)),
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                    view.onDisconnect();
                });
    }

    @Override
    public void config() {
        start(TaskEnums.CONFIG.ordinal());
    }

    @Override
    public void onShowMenuList() {
        start(TaskEnums.SHOW_MENU_LIST.ordinal());
    }

    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menuInfo) {
        // This must come before start, because the MENU_CLICK task reads this value back from the
        // same data model.
        $model().getDataModel().setClickMenuInfo(menuInfo);
        start(TaskEnums.MENU_CLICK.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.menu.action.forwardOneKey")
    public void forwardOneKey() {
        start(TaskEnums.FORWARD_ONE_KEY.ordinal());
    }

    @Override
    public void disconnect() { start(TaskEnums.DISCONNECT.ordinal()); }

}
