/*
 * Routes detection menu taps by the router name carried in the menu item's data. Five known names
 * forward through the base controller to diagnosis, rewrite, remote, annual survey or OBD info.
 * The name "vehicle_ecu_connect" marks the shared data model successful and emits it. Any other
 * name hands the current data model to the consumer unchanged, without setting success. Everything
 * else comes from DefaultDetectionModelImpl.
 */
package com.privobex.fenretec_core.ui.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDetectionModelImpl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FenreTecVehicleDiagnosisModelImpl extends DefaultDetectionModelImpl {

    public FenreTecVehicleDiagnosisModelImpl(Context context) {
        super(context);
    }

    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menuInfo, ExecuteConsumer<DetectionMenuDataModel> consumer) {
        // Every branch below is chosen by this one string; menu items with the same router name
        // take the same path.
        String routerName = menuInfo.getData().getRouterName();
        // The first two names come from the router helper and the rest are literals; the literal
        // checks call equals on the constant, so a null name fails them without throwing and ends
        // in the fallback.
        if (RouterControllerBridge.RouterNameHelper.get_detection_diagnosis().equals(routerName)) {
            //诊断
            getController().forwardDiagnosis().execute(consumer);
        } else if (RouterControllerBridge.RouterNameHelper.get_detection_rewrite().equals(routerName)) {
            //重写
            getController().forwardRewrite().execute(consumer);
        } else if ("detection$remote".equals(routerName)) {
            getController().forwardRemote().execute(consumer);
        } else if ("detection$annual_survey".equals(routerName)) {
            //年检勘查
            getController().forwardAnnualSurvey().execute(consumer);
        } else if ("detection$obd_info".equals(routerName)) {
            //OBD信息读取
            getController().forwardOBDInfo().execute(consumer);
        } else if ("vehicle_ecu_connect".equals(routerName)) {
            // Emits the shared data model instead of going through a controller forward, so the
            // consumer receives the detection model itself.
            DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
                @Override
                public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {
                    // Success is set before onNext so the consumer sees the flag on the emitted
                    // model.
                    getDataModel().setSuccessful(true);
                    emitter.onNext(getDataModel());
                }
            }).execute(consumer);
        } else {
            // The fallback calls the consumer synchronously with the model as it stands; any
            // exception the consumer throws is printed and swallowed, so the caller gets no error
            // signal.
            try {
                consumer.accept(getDataModel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
