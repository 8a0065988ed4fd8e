package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoDtcFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo.DefaultOBDInfoDtcModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * The OBD info DTC module: the ECU's readable DTC types, the codes read for the module's type (the
 * base read), cleared (the base reset), and a chosen code shown with its freeze frames.
 */
public class DefaultOBDInfoDtcPresenterImpl
        extends DefaultOBDInfoBasePresenterImpl<IDefaultOBDInfoDtcFunction.View, IDefaultOBDInfoDtcFunction.Model, DefaultOBDInfoDtcDataModel>
        implements IDefaultOBDInfoDtcFunction.Presenter {

    private String item;

    @Override
    protected IDefaultOBDInfoDtcFunction.Model onCreateModel(Context context) {
        return new DefaultOBDInfoDtcModelImpl(context);
    }

    @Override
    protected RmiDefaultOBDInfoDtcController controller() {
        return (RmiDefaultOBDInfoDtcController) $model().getController();
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnum.INIT_DTC_TYPES.ordinal(), args -> $model().initDtcType().withScheduler().get(), (view, model) -> {
            getUiHelper().dismissProgress();
            view.onUpdateDataModel(model);
            view.setDtcTypeList(model.getDtcTypes());
            view.showDtcType(model.getClassify());
        }, IDefaultView::onError);
        restartableFirst(TaskEnum.SELECT_DTC_ITEM.ordinal(), args -> $model().selectDtcItem(item).get(),
                (view, model) -> view.showDtcItem(handOn(model)), IDefaultView::onError);
    }

    /**
     * The item page reads the DTC controller's codes: the codes read here, their type and the one
     * chosen (a row carries its code) go there; the chosen code's id, which the item page looks up.
     */
    private String handOn(DefaultOBDInfoDtcDataModel model) {
        DtcInfoDataModel codes = ((RmiDtcController) ControllerSupportWrapper.getController(RmiDtcController.ControllerName)).$model();
        codes.setSelectedDtcType(model.getSelectedDtcType());
        codes.setDtcItems(model.getDtcItems());
        for (DtcInfoEntity dtc : codes.getSource()) {
            if (dtc.code != null && dtc.code.equals(model.getSelectedItemId())) {
                codes.setSelectedItemId(dtc.id);
                return dtc.id;
            }
        }
        return model.getSelectedItemId();
    }

    /** A DTC module has no parameters to load: its types are set up instead. */
    @Override
    public void loadData() {
        initDtcType();
    }

    @Override
    public void initDtcType() {
        getUiHelper().showProgress();
        start(TaskEnum.INIT_DTC_TYPES.ordinal());
    }

    @Override
    public void selectDtcItem(String item) {
        this.item = item;
        start(TaskEnum.SELECT_DTC_ITEM.ordinal());
    }
}
