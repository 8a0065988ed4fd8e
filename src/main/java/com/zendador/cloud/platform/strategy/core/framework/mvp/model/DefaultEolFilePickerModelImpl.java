/*
 * Queries the server for the list of EOL files that match the current target ECU. The client
 * function mode sets the project type, and the project type decides which vehicle filters are
 * sent. In assembly mode only the ECU model is sent. Otherwise, which is diagnosis and the
 * default, the vehicle series and vehicle model from the stored target info are added. The
 * response is passed to the caller's callback unchanged, on success and on failure alike.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolFilePickerFunction;

import java.util.List;

public class DefaultEolFilePickerModelImpl
        extends BaseModel
        implements IDefaultEolFilePickerFunction.Model {


    public DefaultEolFilePickerModelImpl(Context context) {
        super(context);
    }

    @SuppressWarnings("ALL")
    @Override
    public void queryItems(Callback<ResponseResult<List<EolFileEntity>>> callback) {
        int eolProjectType = 2;//默认诊断
        // Assembly mode switches the project type to 1, and any other mode keeps the diagnosis
        // value 2.
        if (BoxClientConfig.getInstance().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            eolProjectType = 1;
        }

        // The stored target info is used right away, so if obtainTargetInfo returns null,
        // getEcuModel throws a NullPointerException.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String ecuCode = diagnoseEcuInfo.getEcuModel();
        // These stay null in assembly mode, so the query is then filtered by ECU code alone.
        String vehSeries = null;
        String productionModel = null;
        if (eolProjectType == 2) {//诊断项目查询,2-诊断，其他装配
            vehSeries = diagnoseEcuInfo.getVehicleSeries();
            productionModel = diagnoseEcuInfo.getVehicleModel();
        }
        // The first three list arguments are always null; the last three are the ECU code, the
        // vehicle series and the vehicle model, in that order.
        ServiceApiManager
                .getInstance()
                .put(ServiceApiProvider
                        .getInstance()
                        .clientApiProvider().eolFileAction().list(null, null, null, ecuCode, vehSeries, productionModel))
                .execute(new Callback<ResponseResult<List<EolFileEntity>>>() {
                    // Only forwards the result, so any thread or error handling is left to the
                    // caller's callback.
                    @Override
                    public void onSuccess(ResponseResult<List<EolFileEntity>> item) {
                        callback.onSuccess(item);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        callback.onFailure(error);
                    }
                });
    }
}
