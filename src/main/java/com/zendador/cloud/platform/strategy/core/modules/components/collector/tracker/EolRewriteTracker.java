package com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;

/**
 * The log of one EOL rewrite: who wrote which file to which ECU, from when; saved with its result
 * when the writing ends, for the collection service to send.
 */
public class EolRewriteTracker {

    protected EolRewriteLogEntity entity;
    protected long startTtime;

    protected EolRewriteTracker() {
    }

    public EolRewriteTracker(File rewriteEOLFile) {
        track(rewriteEOLFile);
    }

    public void track(File rewriteEOLFile) {
        entity = new EolRewriteLogEntity();
        entity.setFileName(rewriteEOLFile == null ? "" : rewriteEOLFile.getName());
        startTtime = System.currentTimeMillis();
        boolean remote = RemoteAgency.getInstance().isRemoteMode();
        RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        if (userInfoController != null) {
            UserInfoDataModel model = userInfoController.$model();
            IUserInfoEntity user = model.obtainUserInfo();
            if (user != null) {
                entity.setUserName(user.getUserName());
                ServiceStationEntity station = user.getServiceStation();
                if (station != null) entity.setStation(station.getName());
            }
            if (remote && model.getRemoteUserInfo() != null) {
                entity.setCuserName(model.getRemoteUserInfo().getUserName());
            }
        }
        entity.setSource(remote ? 2 : 1);
        entity.setRemote(remote);
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (ecuInfo != null) {
            entity.setEin(ecuInfo.getEin());
            entity.setVin(ecuInfo.getVin());
            entity.setEcuSeries(ecuInfo.getEcuSeries());
            entity.setEcuModel(ecuInfo.getEcuModel());
            entity.setEcuName(ecuInfo.getEcuName());
            entity.setVehicleSeries(ecuInfo.getVehicleSeries());
            entity.setVehicleModel(ecuInfo.getVehicleModel());
            entity.setVehicleConfig(ecuInfo.getVehicleConfig());
            entity.setAssemblyStyle(String.valueOf(ecuInfo.getAssemblyStyle()));
        }
        entity.setStartTime(DateUtils.getNowTime());
        entity.setTaskCode(TaskCodeManager.getInstance().obtainTaskCode());
    }

    /** Saves the log with the writing's result and its end time. */
    public void save(boolean successful) {
        entity.setSuccessful(successful);
        entity.setEndTime(DateUtils.getNowTime());
        EolRewriteLogTableDao.get().save(entity);
    }
}
