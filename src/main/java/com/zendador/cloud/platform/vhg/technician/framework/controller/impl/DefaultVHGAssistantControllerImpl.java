/*
 * Builds and sends the remote assistant request for a task, with the device details it needs taken
 * from stored preferences and from other controllers. loadDeviceInfo reads the stored target ECU,
 * VIN and banner flag into the model. request refreshes that state first, then combines it with
 * the user info, task codes, SDK version and the car box selection into a RemoteRequestMsg. It
 * sends the message to the user's client id and emits the model on a success reply. The car box
 * and menu controllers are looked up by name from ControllerSupportWrapper, and the user info
 * controller through getUserInfoController.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.sdk.Build;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

@Controller(name = "assistantController")
@RequiresDataModel(AssistantDataModel.class)
public class DefaultVHGAssistantControllerImpl extends DefaultController<AssistantDataModel>
        implements RmiAssistantController {

    @Override
    public DataModelObservable<AssistantDataModel> initDataModel() {
        // Returns the base class's data model stream unchanged.
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<AssistantDataModel> loadDeviceInfo() {
        return DataModelObservable.put(emitter -> {
            // Converts the stored target ECU information into a DeviceInfoEntity.
            final DeviceInfoEntity deviceInfo = DiagnoseEcuInfoCompatConverter
                    .convertToDeviceInfo(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
            // With no target ECU stored (no vehicle connected yet) the request goes out with an empty device info.
            $model().setDeviceInfo(deviceInfo != null ? deviceInfo : new DeviceInfoEntity());

            // Both preference values may be absent and are checked for null before use.
            String vin = PreferenceSettings.getInstance().obtainTargetInfo("VIN", String.class);

            Boolean showDetectionBottomBanner = PreferenceSettings.getInstance().obtainTargetInfo("SHOW_DETECTION_BOTTOM_BANNER", Boolean.class);

            // A missing VIN is stored as an empty string, so the request's vin field is never
            // null.
            if (vin != null) {
                $model().setExtraVIN(vin);
            } else {
                $model().setExtraVIN("");
                Log.d("showTest", "用户未输入Vin");
            }

            // When the banner flag was never stored, the banner is shown by default.
            if (showDetectionBottomBanner != null) {
                $model().setShowDetectionBottomBanner(showDetectionBottomBanner);
            } else {
                $model().setShowDetectionBottomBanner(true);
            }

            // Emits once with the refreshed model; request relies on this having run
            // synchronously.
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<AssistantDataModel> request(String generalTaskCode, String taskCode) {
        return DataModelObservable.put(
                emitter -> {
                    // Runs synchronously so the VIN, banner flag and device info read below are
                    // current.
                    loadDeviceInfo().execute();

                    UserInfoDataModel userInfoDataModel = getUserInfoController().$model();
                    // The client id is the receiver of the message sent at the end.
                    String clientId = userInfoDataModel.getRemoteUserInfo().getClientId();
                    IUserInfoEntity userInfo = userInfoDataModel.obtainUserInfo();

                    RemoteRequestMsg request = new RemoteRequestMsg();
                    request.userName = userInfo.getUserName();
                    request.generalTaskCode = generalTaskCode;
                    request.taskCode = taskCode;
                    // The version field carries the SDK version number as a string.
                    request.version = String.valueOf(Build.VERSION.SDK);
                    request.vin = $model().getExtraVIN();
                    request.showDetectionBottomBanner = $model().isShowDetectionBottomBanner();
                    // The controller is fetched by registered name and cast; its model holds the
                    // vehicle series and model the user selected.
                    RmiCarBoxController routerController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                    DeviceInfoEntity deviceInfoEntity = $model().getDeviceInfo();
                    CarBoxDataModel carBoxDataModel = routerController.$model();
                    String selectSeries = carBoxDataModel.getSeries();
                    String selectModel = carBoxDataModel.getModel();
                    // Series and model are copied even when null.
                    deviceInfoEntity.setVehicleSeries(selectSeries);
                    deviceInfoEntity.setVehicleModel(selectModel);
                    // The detailed vehicle or ECU list is attached only when both series and model
                    // are selected. It comes from the select-node tree at series, then model. A
                    // node value that is not a List becomes an empty list.
                    if (selectSeries != null && selectModel != null) {
                        // In Vehicle mode the node value fills vehicleInfos. In Assembly mode it
                        // fills ecuInfos and adds a support string. Any other mode adds neither.
                        ClientFunctionMode functionMode = ClientSettingsAgency.INSTANCE.get_client_function_mode();
                        Object value = carBoxDataModel.getSelectNode().getDefaultNode(selectSeries)
                                .getDefaultNode(selectModel).getValue();
                        if (functionMode == ClientFunctionMode.Vehicle) {
                            deviceInfoEntity.setVehicleInfos(value instanceof List ?
                                    (List) value : new ArrayList<>());
                        } else if (functionMode == ClientFunctionMode.Assembly) {
                            RmiDetectionPageMenuController menuController =(RmiDetectionPageMenuController) ControllerSupportWrapper.getController("menuController");
                            // Menu infos are loaded synchronously to get the power names.
                            MenuInfoDataModel menuInfoDataModel = menuController.loadMenuInfos().execute();
                            List<String> res = menuInfoDataModel.getPowerNames();
                            // Joins the power names with commas and no spaces: ["A","B","C"] gives
                            // "A,B,C", and an empty list gives "".
                            String support = "";
                            for (int i = 0; i < res.size(); i++) {
                                if (i == 0) {
                                    support = res.get(i);
                                } else {
                                    support += "," + res.get(i);
                                }

                            }
                            deviceInfoEntity.setSupport(support);
                            deviceInfoEntity.setEcuInfos(value instanceof List ?
                                    (List) value : new ArrayList<>());
                        }
                    }

                    request.setDeviceInfo(deviceInfoEntity);

                    RemoteMessage remoteMessage = RemoteMessageFactory.createRemoteMessage(new AssistantControllerHandler.Methods
                            .RequestMethod(request));

                    // The request goes to this user's client only; the timeout is 1000 × 60 × 2 =
                    // 120000 ms, which is two minutes.
                    ConversationFactory.ConversationGenerator.create()
                            .withReceiver(clientId)
                            .remote()
                            .send(remoteMessage, new ResponseMessageCallback(emitter) {
                                @Override
                                public void onFailure(Throwable t) {
                                    // Failure and error replies clear the remote-call flag before
                                    // the base callback handles them.
                                    RemoteAgency.getInstance().setRemoteCall(false);
                                    super.onFailure(t);
                                }

                                @Override
                                public void onSuccessMessage(RemoteMessage message) {
                                    // On success, only the success flag is updated before the
                                    // model is emitted; the reply content is not read.
                                    $model().setSuccessful(Boolean.TRUE);
                                    emitter.onNext($model());
                                }


                                @Override
                                public void onErrorMessage(RemoteMessage message) {
                                    RemoteAgency.getInstance().setRemoteCall(false);
                                    super.onErrorMessage(message);
                                }
                            }, 1000L * 60 * 2);
                }
        );
    }

    @Override
    public DataModelObservable<AssistantDataModel> updateStatus(ConversationCode message) {
        return null;
    }

}
