/*
 * Prepares the ECU channels for one-key diagnosis as a single Rx chain. It fetches vehicle infos
 * from the car box controller, joins the ECU models of entries matching the configured series and
 * model into a comma-separated string, and asks the diagnose controller which channels serve them.
 * A non-empty channel list is then sent back to the controller, and the outcome is reduced to its
 * success flag. When any step finds nothing, a new default data model takes its place and its
 * success flag becomes the result.
 */
package com.privobex.fenretec_technician.ui.onekey;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_technician.ui.framework.controller.RmiFenreTecOneKeyDiagnoseController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OneKeyDiagnoseDelegate {

    private OneKeyDiagnoseDelegate() {

    }

    /**
     * Holder-class idiom: the instance is created once, on first getInstance, with thread safety
     * supplied by class initialization.
     */
    private static class OneKeyDiagnoseDelegateInstance {
        private static final OneKeyDiagnoseDelegate instance = new OneKeyDiagnoseDelegate();
    }

    public static OneKeyDiagnoseDelegate getInstance() {
        return OneKeyDiagnoseDelegate.OneKeyDiagnoseDelegateInstance.instance;
    }

    /**
     * Last non-empty channel list sent to the controller; null until the first one, and
     * overwritten by later runs.
     */
    public List<ChannelInfoEntity> channelInfos = null;

    public Observable<Boolean> setEcuChannels() {
        // Both controllers are looked up by string key on every call.
        RmiCarBoxController rmiCarBoxController = ControllerSupportWrapper.getController("carBoxController");
        final RmiFenreTecOneKeyDiagnoseController rmiOneKeyDiagnoseController = ControllerSupportWrapper.getController("oneKeyDiagnoseController");

        return rmiCarBoxController.getVehicleInfos()
                .get()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(vehicleInfoModel -> {
                    return checkEcuChannels(vehicleInfoModel, rmiOneKeyDiagnoseController);
                })
                .concatMap(oneKeyDiagnoseckEcuChannelsModel -> {
                    // Only a non-empty channel list is stored and sent; otherwise a fresh default
                    // model stands in for the controller's answer.
                    if (oneKeyDiagnoseckEcuChannelsModel.getChannelInfos() != null && oneKeyDiagnoseckEcuChannelsModel.getChannelInfos().size() > 0) {
                        channelInfos = oneKeyDiagnoseckEcuChannelsModel.getChannelInfos();
                        return rmiOneKeyDiagnoseController.setEcuChannels(oneKeyDiagnoseckEcuChannelsModel.getChannelInfos()).get();
                    } else
                        return Observable.just(new OneKeyDiagnoseDataModel());
                })
                .map(DataModel::isSuccessful);
    }

    public Observable<OneKeyDiagnoseDataModel> checkEcuChannels(CarBoxDataModel vehicleInfoModel, RmiFenreTecOneKeyDiagnoseController rmiOneKeyDiagnoseController) {
        List<VehicleInfoEntity> vehicleInfosBean = vehicleInfoModel.getVehicleInfos();
        if (vehicleInfosBean != null && vehicleInfosBean.size() > 0) {
            StringBuilder strECUModel = new StringBuilder();
            for (VehicleInfoEntity vehicleInfoEntity : vehicleInfosBean) {
                // Keeps only entries whose series and model equal the configured ones; equals is
                // called on the entity fields, so a null vehicleSeries or vehicleModel would
                // throw.
                if (vehicleInfoEntity.vehicleSeries.equals(FenreTecInfoUtil.get().series)&&vehicleInfoEntity.vehicleModel.equals(FenreTecInfoUtil.get().model)) {
                    strECUModel.append(vehicleInfoEntity.ecuModel);
                    strECUModel.append(",");
                }
            }
            // Drops the trailing comma, for example "A,B," becomes "A,B".
            if (strECUModel.length() > 0) {
                strECUModel.deleteCharAt(strECUModel.length() - 1);
            }
            // No matching entry means the controller is never asked, and a default model is
            // returned instead.
            if (strECUModel.length() == 0) {
                return Observable.just(new OneKeyDiagnoseDataModel());
            }
            return rmiOneKeyDiagnoseController.checkEcuChannels(strECUModel.toString()).get();
        } else
            return Observable.just(new OneKeyDiagnoseDataModel());
    }
}
