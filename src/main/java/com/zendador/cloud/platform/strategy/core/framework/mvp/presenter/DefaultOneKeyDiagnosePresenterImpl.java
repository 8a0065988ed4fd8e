/*
 * Reads a vehicle's diagnostic trouble codes in one step and hands them to the view, or shows a
 * failure toast. A single background task is registered under the enum ordinal in onCreateTask,
 * started by readVehicleDtcInfo and stopped in onDestroy, so the id must match in all three
 * places. The task obtains its observable from the model and then runs its result handler with the
 * view. The handler takes the success flag and vehicle info from the presenter's own data model,
 * but takes the DTC items from the emitted model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultOneKeyDiagnoseModelImpl;
import com.zendador.cloud.platform.strategy.core.helper.OneKeyDiagnoseHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class DefaultOneKeyDiagnosePresenterImpl
        extends DefaultPresenter<IDefaultOneKeyDiagnoseFunction.View, IDefaultOneKeyDiagnoseFunction.Model, OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseFunction.Presenter {

    /**
     * Task ids come from these constants' ordinals, so READ_VEHICLE_DTC_INFO maps to id 0;
     * reordering or inserting constants changes the ids.
     */
    enum TaskEnums{
        READ_VEHICLE_DTC_INFO
    }

    @Override
    protected IDefaultOneKeyDiagnoseFunction.Model onCreateModel(Context context) {
        return new DefaultOneKeyDiagnoseModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Registers the task without running it, so readVehicleDtcInfo can start it later by the
        // same id.
        restartableFirst(
                TaskEnums.READ_VEHICLE_DTC_INFO.ordinal(),
                new Factory<Observable<OneKeyDiagnoseDataModel>>() {
                    @Override
                    public Observable<OneKeyDiagnoseDataModel> create(Object... extras) {
                        // Each call to create asks the model again, so every start gets a new
                        // read.
                        return $model().readVehicleDtcInfo().get();
                    }
                },
                new BiConsumer<IDefaultOneKeyDiagnoseFunction.View, OneKeyDiagnoseDataModel>() {
                    @Override
                    public void accept(IDefaultOneKeyDiagnoseFunction.View view, OneKeyDiagnoseDataModel model) throws Exception {
                        // Loading stops before either branch, so the spinner is cleared on success
                        // and on failure alike.
                        view.viewStopLoading();
                        if ($dataModel().isSuccessful()) {
                            List<VehicleInfoEntity> vehicleInfoEntities = $dataModel().getVehicleInfoEntities();
                            List<DtcInfoEntity> dtcItems = model.getDtcItems();
                            // Both lists fall back to empty lists, so setDtInfos never gets null;
                            // with no codes the view gets an empty DTC list.
                            vehicleInfoEntities = vehicleInfoEntities == null ? new ArrayList<VehicleInfoEntity>() : vehicleInfoEntities;
                            dtcItems = dtcItems == null ? new ArrayList<DtcInfoEntity>() : dtcItems;
                            getViewType().setDtInfos(dtcItems, vehicleInfoEntities);
                        } else {
                            // The failure message depends on whether ECU models are known: a
                            // non-empty string shows the data model's own message, and null or
                            // empty shows the generic fail string.
                            String ecuModels = OneKeyDiagnoseHelper.getInstance().getEcuModels();
                            if(ecuModels != null && !Utils.isTextEmpty(ecuModels)){
                                getUiHelper().showToast($dataModel().getMessage());
                            }else {
                                getUiHelper().showToast(R.string.onekeydiagnose_fail);
                            }
                        }
                    }
                }
        );
    }

    @UmengBehaviorTrace(eventId = "detection.oneKey.action.read")
    @Override
    public void readVehicleDtcInfo() {
        // Starts the task registered in onCreateTask; it has no effect unless onCreateTask ran
        // first.
        start(TaskEnums.READ_VEHICLE_DTC_INFO.ordinal());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the task after the parent teardown so that no result reaches the view once the
        // presenter is gone.
        stop(TaskEnums.READ_VEHICLE_DTC_INFO.ordinal());
    }
}
