package com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EcuConnectLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/** Logs each ECU connection attempt (who, which vehicle and ECU, its result), for the collection service to send. */
public class EcuConnectTracker {

    private static final EcuConnectTracker INSTANCE = new EcuConnectTracker();

    public static EcuConnectTracker get() {
        return INSTANCE;
    }

    public void track(CarBoxDataModel model) {
        EcuConnectLogEntity entity = new EcuConnectLogEntity();
        RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        if (userInfoController != null) {
            IUserInfoEntity user = userInfoController.$model().obtainUserInfo();
            if (user != null) entity.setUserName(user.getUserName());
        }
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (ecuInfo != null) {
            entity.setVin(ecuInfo.getVin());
            entity.setEcuSeries(ecuInfo.getEcuSeries());
            entity.setEcuModel(ecuInfo.getEcuModel());
            entity.setVehicleSeries(ecuInfo.getVehicleSeries());
            entity.setVehicleModel(ecuInfo.getVehicleModel());
            entity.setVehicleConfig(ecuInfo.getVehicleConfig());
            entity.setProtocol(ecuInfo.getProtocol());
        }
        if (model.getProtocol() != null) entity.setProtocol(model.getProtocol());
        entity.setSuccessful(model.isSuccessful());
        entity.setConnectTime(model.getConnectTime() != null ? model.getConnectTime() : DateUtils.getNowTime());
        EcuConnectLogTableDao.get().save(entity);
    }
}
