/*
 * Builds an EolRewriteLogEntity for one EOL rewrite and starts it when the tracker is constructed.
 * track replaces the entity and start time, then fills the entity in layers: login user, station
 * and remote user from the "loginController"; the source and remote flag; ECU and vehicle details
 * from PreferenceSettings; values from FenreTecInfoUtil and preference keys; and finally the start
 * time and task code. Because later setters run after earlier ones, station, vin and user name end
 * up with FenreTecInfoUtil's values.
 */
package com.privobex.fenretec_core.ui.framework.controller.impl.delegate;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker.EolRewriteTracker;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;

import java.io.File;

public class FenretecEolRewriteTracker extends EolRewriteTracker {
	public FenretecEolRewriteTracker(File rewriteEOLFile) {
		super();
		// Calling track from the constructor means the start time and task code are taken when the
		// tracker is created.
		track(rewriteEOLFile);
	}

	@Override
	public void track(File rewriteEOLFile){
		// Each call starts from a fresh entity, so nothing carries over from a previous track
		// call.
		entity = null;
		entity = new EolRewriteLogEntity();
		// A null file gives an empty file name instead of throwing.
		entity.setFileName(rewriteEOLFile==null?"":rewriteEOLFile.getName());
		startTtime = System.currentTimeMillis();
		// If the login controller is absent, user and station come only from FenreTecInfoUtil
		// below.
		RmiUserInfoController rmiUserinfoController =(RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
		// The remote flag is read once and used for the remote user name, the source and
		// setRemote, so all three agree.
		boolean remote = RemoteAgency.getInstance().isRemoteMode();
		if(rmiUserinfoController!=null){
			UserInfoDataModel model = rmiUserinfoController.$model();
			IUserInfoEntity userInfo = model.obtainUserInfo();
			if(userInfo!=null){
				entity.setUserName(userInfo.getUserName());
				ServiceStationEntity serviceStationEntity = userInfo.getServiceStation();
				if(serviceStationEntity!=null){
					entity.setStation(serviceStationEntity.getName());
				}
			}
			if(remote){
				// The remote user name goes into the separate cuserName field, while userName
				// keeps the local login user.
				IUserInfoEntity remoteEntity = model.getRemoteUserInfo();
				if(remoteEntity!=null){
					entity.setCuserName(remoteEntity.getUserName());
				}
			}
		}
		if(remote){
			// Remote mode records source 2 and local mode records source 1.
			entity.setSource(2);
		}else{
			entity.setSource(1);
		}
		entity.setRemote(remote);
		DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
		if(diagnoseEcuInfoCompat!=null){
			entity.setEin(diagnoseEcuInfoCompat.getEin());
			entity.setVin(diagnoseEcuInfoCompat.getVin());
			entity.setEcuSeries(diagnoseEcuInfoCompat.getEcuSeries());
			entity.setEcuModel(diagnoseEcuInfoCompat.getEcuModel());
			entity.setEcuName(diagnoseEcuInfoCompat.getEcuName());
			entity.setVehicleSeries(diagnoseEcuInfoCompat.getVehicleSeries());
			entity.setVehicleModel(diagnoseEcuInfoCompat.getVehicleModel());
			entity.setVehicleConfig(diagnoseEcuInfoCompat.getVehicleConfig());
			// assemblyStyle is stored as its String.valueOf text.
			entity.setAssemblyStyle(String.valueOf(diagnoseEcuInfoCompat.getAssemblyStyle()));
		}
		// This runs after the blocks above, so FenreTecInfoUtil's station and vin replace any
		// station or vin set from the service station or the ECU info.
		entity.setStation(FenreTecInfoUtil.get().station);
		entity.setVin(FenreTecInfoUtil.get().vin);
		String assembly = PreferenceSettings.getInstance().obtainTargetInfo("Assembly", String.class);
		// Missing Assembly, Barcode or Chassis preferences are stored as empty strings rather than
		// null, and Assembly goes into vehicleStyle.
		entity.setVehicleStyle(assembly==null?"":assembly);
		String barcode = PreferenceSettings.getInstance().obtainTargetInfo("Barcode", String.class);
		entity.setBarcode(barcode==null?"":barcode);
		String Chassis = PreferenceSettings.getInstance().obtainTargetInfo("Chassis", String.class);
		entity.setChassis(Chassis==null?"":Chassis);
		entity.setApproverUserName(FenreTecInfoUtil.get().approverUserName==null?"":FenreTecInfoUtil.get().approverUserName);//审批人
		// This replaces the login user name set earlier with FenreTecInfoUtil's userId, or an
		// empty string if userId is null.
		entity.setUserName(FenreTecInfoUtil.get().userId==null?"":FenreTecInfoUtil.get().userId);
		// startTime holds DateUtils' formatted current time, while startTtime above holds epoch
		// milliseconds taken earlier in the same call.
		entity.setStartTime(DateUtils.getNowTime());
		// The task code comes from the TaskCodeManager singleton when the entity is built.
		entity.setTaskCode(TaskCodeManager.getInstance().obtainTaskCode());
	}
}
