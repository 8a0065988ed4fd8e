package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo.DefaultOBDInfoModel;

/**
 * The OBD info home: the ECU's menu (on opening and on request), the device read from and the module
 * of a chosen entry, each a task whose id is a TaskEnums ordinal.
 */
public class DefaultOBDInfoPresenterImpl
        extends DefaultPresenter<IDefaultOBDInfoFunction.View, IDefaultOBDInfoFunction.Model, DefaultOBDInfoDataModel>
        implements IDefaultOBDInfoFunction.Presenter {

    private OBDInfoMenuInfo module;
    private DefaultOBDInfoDataModel.DeviceType device;

    @Override
    protected IDefaultOBDInfoFunction.Model onCreateModel(Context context) {
        return new DefaultOBDInfoModel(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.INIT_ECU_LIST.ordinal(), args -> $model().initEcuList().withScheduler().get(),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    view.onUpdateDataModel(model);
                    view.showEcuList(model);
                }, IDefaultView::onError);
        restartableFirst(TaskEnums.LOAD_MENU_LIST.ordinal(), args -> $model().loadMenuList().get(),
                (view, model) -> {
                    view.onUpdateDataModel(model);
                    view.showMenuList(model.getMenuList());
                }, IDefaultView::onError);
        restartableFirst(TaskEnums.SWITCH_DEVICE.ordinal(), args -> $model().switchDevice(device).get(),
                (view, model) -> view.switchDevice(model.getDeviceType()), IDefaultView::onError);
        restartableFirst(TaskEnums.LOAD_MODULE.ordinal(), args -> $model().loadModule(module).get(),
                (view, model) -> {
                    if (model.isSuccessful()) view.loadModule(model.getCurrentMenu());
                }, IDefaultView::onError);
    }

    @Override
    public void initEcuList() {
        getUiHelper().showProgress();
        start(TaskEnums.INIT_ECU_LIST.ordinal());
    }

    @Override
    public void switchDevice(DefaultOBDInfoDataModel.DeviceType device) {
        this.device = device;
        start(TaskEnums.SWITCH_DEVICE.ordinal());
    }

    @Override
    public void loadMenuList() {
        start(TaskEnums.LOAD_MENU_LIST.ordinal());
    }

    @Override
    public void loadModule(OBDInfoMenuInfo info) {
        this.module = info;
        start(TaskEnums.LOAD_MODULE.ordinal());
    }
}
