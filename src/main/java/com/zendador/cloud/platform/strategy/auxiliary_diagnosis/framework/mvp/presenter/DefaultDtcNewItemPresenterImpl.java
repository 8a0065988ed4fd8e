/*
 * Adds three menu tasks to the inherited DTC item presenter: building the floating menu list,
 * checking for an intelligent inspection entry for a vendor code, and checking for a cloud
 * diagnosis entry for a DTC code. Each public method starts its task by id and passes its argument
 * as the task parameter. The task's observable calls the model, and the model's callback hands the
 * result straight to the current view. onCreateTask registers the inherited tasks through the
 * superclass first and then these three, so every id is registered before start is called with it.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcNewItemFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultDtcNewItemModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcItemPresenterImpl;

import io.reactivex.Observable;

public class DefaultDtcNewItemPresenterImpl extends DefaultDtcItemPresenterImpl implements IDefaultDtcNewItemFunction.Presenter {

    /**
     * Task ids are the ordinals of these constants, so inserting or reordering a constant changes
     * the id of every constant after it; only the last three are registered in this class.
     */
    protected enum Tasks {
        LOAD_DTC_ITEM,                  //加载故障码项
        SELECT_DTC_ITEM,                //切换故障码项
        READ_SUB_FREEZE_FRAME,          //请求故障码冻结帧
        SHOW_PATRS,                     //显示零件信息
        DTC_FUNCTION,                   //请求故障码操作功能
        FAULT_PHENOMENA,                //请求故障码故障现象
        INIT_FLOAT_MENU_LIST,
        CHECK_INTELLIGENT_INSPECTION,   //检查是否有智能巡检
        CHECK_CLOUD_DIAGNOSIS,          //检查是否有云诊断
    }

    @Override
    protected DefaultDtcNewItemModelImpl onCreateModel(Context context) {
        return new DefaultDtcNewItemModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // 结果由模型回调直接交给视图，任务本身不发射数据
        restartableFirst(Tasks.INIT_FLOAT_MENU_LIST.ordinal(),
                params -> Observable.create(emitter -> ((IDefaultDtcNewItemFunction.Model) $model())
                        .initFloatMenuList(floatMenuList -> ((IDefaultDtcNewItemFunction.View) getViewType())
                                .loadFloatMenuList(floatMenuList))),
                (view, model) -> {}
        );
        // The vendor code is read from the first start parameter when the observable is built. The
        // view is looked up only when the model's callback runs, so the result goes to whichever
        // view is attached at that moment.
        restartableFirst(Tasks.CHECK_INTELLIGENT_INSPECTION.ordinal(),
                params -> {
                    String vendorCode = (String) params[0];
                    return Observable.create(emitter -> ((IDefaultDtcNewItemFunction.Model) $model())
                            .checkIntelligentInspectionMenu(vendorCode, true,
                                    hasIntelligence -> ((IDefaultDtcNewItemFunction.View) getViewType())
                                            .addIntelligentInspectionMenu(hasIntelligence)));
                },
                (view, model) -> {}
        );
        restartableFirst(Tasks.CHECK_CLOUD_DIAGNOSIS.ordinal(),
                params -> {
                    String dtcCode = (String) params[0];
                    return Observable.create(emitter -> ((IDefaultDtcNewItemFunction.Model) $model())
                            .checkCloudDiagnosisMenu(dtcCode,
                                    hasCloudDiagnosis -> ((IDefaultDtcNewItemFunction.View) getViewType())
                                            .addCloudDiagnosisMenu(hasCloudDiagnosis)));
                },
                (view, model) -> {}
        );
    }

    @Override
    public void initFloatMenuList() {
        start(Tasks.INIT_FLOAT_MENU_LIST.ordinal());
    }

    @Override
    public void checkIntelligentInspectionMenu(String vendorCode) {
        start(Tasks.CHECK_INTELLIGENT_INSPECTION.ordinal(), vendorCode);
    }

    @Override
    public void checkCloudDiagnosisMenu(String dtcCode) {
        start(Tasks.CHECK_CLOUD_DIAGNOSIS.ordinal(), dtcCode);
    }

}
