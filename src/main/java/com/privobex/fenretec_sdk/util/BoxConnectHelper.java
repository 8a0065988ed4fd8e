package com.privobex.fenretec_sdk.util;

import android.content.Context;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.ids.RXDClient;
import com.privobex.ids.action.callback.Callback;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_sdk.ui.framework.controller.RmiVerifyCarModelController;
import com.privobex.fenretec_sdk.ui.framework.datamodel.VerifyCarModelDataModel;

import java.util.Map;

public class BoxConnectHelper {

    private static BoxConnectHelper INSTANCE;

    public static BoxConnectHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (BoxConnectHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BoxConnectHelper();
                }
            }
        }
        return INSTANCE;
    }

    protected BoxConnectHelper() {
    }

    private boolean isBoxConnected = false;

    protected Context getContext() {
        return BoxClientConfig.getInstance().getAppContext();
    }

    public void startRouter(String routerName, Map<String, String> map) {
        RouterWrapper.newBuilder(getContext()).setRouterName(routerName)
                .setParams(map)
                .build()
                .start();
    }

    public void startRouter(String routerName) {
        RouterWrapper.newBuilder(getContext()).setRouterName(routerName).build().start();
    }

    public void verifyCarModel(String vin, Callback<String> callback) {
        technicianCreateWorkOrder();
        RmiVerifyCarModelController controller = (RmiVerifyCarModelController) ControllerSupportWrapper.getController("verifyCarModelController");
        controller.checkVin(vin).execute((ExecuteConsumer) model -> {
            if (((VerifyCarModelDataModel) model).getEntity() == null || Check.isEmpty(((VerifyCarModelDataModel) model).getEntity().getModel())) {
                if (callback != null) {
                    callback.onCall("型号验证失败");
                }
                Toast.makeText(getContext(), "型号验证失败", Toast.LENGTH_SHORT).show();
                FenreTecInfoUtil.get().isLogin = !RXDClient.getInstance().logout();
                return;
            }
            String model_temp;
            String series_temp;
            if (((VerifyCarModelDataModel) model).getEntity() != null) {
                series_temp = Check.isEmpty(((VerifyCarModelDataModel) model).getEntity().getSeries()) ? "" : ((VerifyCarModelDataModel) model).getEntity().getSeries();
                model_temp = Check.isEmpty(((VerifyCarModelDataModel) model).getEntity().getModel()) ? "" : ((VerifyCarModelDataModel) model).getEntity().getModel();
            } else {
                model_temp = "";
                series_temp = "";
            }
            FenreTecInfoUtil.get().vin = vin;
            FenreTecInfoUtil.get().series = series_temp;
            FenreTecInfoUtil.get().model = model_temp;
            RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
            CarBoxDataModel carBoxDataModel = carBoxController.$model();
            carBoxDataModel.setSeries(FenreTecInfoUtil.get().series);
            carBoxDataModel.setModel(FenreTecInfoUtil.get().model);
            startRouter("app$home");
        });

    }


    //region 专家诊断模式
    public static final String VEHICLE_DIAGNOSIS_BY_MENU = "vehicle_diagnosis_by_menu";
    public static final String DEPTH_DIAGNOSIS_BY_ORDER = "depth_diagnosis_by_order";

    public void startExpertDiagnosis(String model) {
    }

    private void technicianCreateWorkOrder() {
        try {
            if (PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class) == ClientType.Expert) {
                return;
            }
        } catch (Exception e) {
        }
        if (TaskCodeManager.getInstance().isAutoCreateTask()) {
            try {
                TaskRecordGenerator.getInstance().createWorkOrderInfo(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
