/*
 * Specialises the default standard ECU switch page with a three-step selection of assembly, config
 * and protocol, a guarded connect button, and handling of connection success and failure. Each
 * selector opens a choice dialog over its list and passes the pick to the matching presenter call.
 * The connect button requires all three texts and asks for confirmation first for some ECU names.
 * On success the detection type picks the next route; on failure the selection held in the shared
 * car-box controller model is cleared. obtainEcuInfo turns the selected node tree into an
 * EcuInfoEntity carrying one protocol.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchStandardFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FenreTecVehicleEcuSwitchStandardFragment extends DefaultVehicleEcuSwitchStandardFragment {

    @Override
    protected void onDisplay() {
        super.onDisplay();
        // A view holds a single click listener, so these replace any the parent set on the same
        // selectors. An empty option list shows a tip instead of an empty dialog; otherwise the
        // chosen string goes to the matching presenter select call.
        mSwitchViewHolder.assemblySelectView.setOnClickListener(v -> {
            if (Check.isEmpty(mAssemblyList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_config_invalid);
            } else
                mSwitchViewHolder.showSelectDialog(R.string.detection_switch_label_control_unit_type, mAssemblyList, s -> getPresenter().selectAssembly(s));
        });
        mSwitchViewHolder.configSelectView.setOnClickListener(v -> {
            if (Check.isEmpty(mConfigList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);
            } else
                mSwitchViewHolder.showSelectDialog(R.string.detection_switch_label_control_unit_model, mConfigList, s -> getPresenter().selectConfig(s));
        });
        mSwitchViewHolder.protocolSelectView.setOnClickListener(v -> {
            if (Check.isEmpty(mProtocolList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_protocol_invalid);
            } else
                mSwitchViewHolder.showSelectDialog(R.string.detection_switch_label_vehicle_protocol, mProtocolList, s -> getPresenter().selectProtocol(s));
        });
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
        // Checks assembly, then config, then protocol, and reports only the first empty one, so
        // the user fixes the selections in that order.
        mViewHolder.ecuSwitchButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mSwitchViewHolder.assemblySelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_config_invalid);
            } else if (TextUtils.isEmpty(mSwitchViewHolder.configSelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);
            } else if (TextUtils.isEmpty(mSwitchViewHolder.protocolSelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_protocol_invalid);
            } else {
                String assemblyResult = mSwitchViewHolder.assemblySelectView.getText().toString();
                String configResult = mSwitchViewHolder.configSelectView.getText().toString();
                // Matching is by substring on the assembly or config text, so a config named
                // "ABS-2" shows confirmation tip 1. This test runs first, so text containing both
                // "ABS" and "BCM" also gets tip 1.
                if (assemblyResult.contains("EMS") || assemblyResult.contains("ABS") || configResult.contains("EMS") || configResult.contains("ABS") ){
                    getUiHelper().showTips(R.string.msg_ecu_connect_tips_1, R.string.dialog_button_confirm,
                            (dialog, which) -> {
                                getUiHelper().showProgress();
                                getPresenter().connectEcu();
                            });
                }else if (assemblyResult.contains("IC") || assemblyResult.contains("BCM") || assemblyResult.contains("RCU") || configResult.contains("IC") || configResult.contains("BCM") || configResult.contains("RCU")){
                    getUiHelper().showTips(R.string.msg_ecu_connect_tips_2, R.string.dialog_button_confirm,
                            (dialog, which) -> {
                                getUiHelper().showProgress();
                                getPresenter().connectEcu();
                            });
                }else {
                    // Names matching neither set connect at once, without a dialog.
                    getUiHelper().showProgress();
                    getPresenter().connectEcu();
                }
            }
        });
    }

    @Override
    public void onConnected(CarBoxDataModel carBoxDataModel) {
        super.onConnected(carBoxDataModel);
        // Only Diagnosis and Rewrite open a follow-up route. Any other detection type stays on
        // this page, but the connected flag below is still set.
        DetectionType detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
        if (detectionType ==  DetectionType.Diagnosis) {
            RouterWrapper.newBuilder(this).setRouterName("detection$diagnosis$vehicle").build().start();
        }else if (detectionType == DetectionType.Rewrite){
            RouterWrapper.newBuilder(this).setRouterName("detection$rewrite$vehicle").build().start();
        }
        FenreTecInfoUtil.get().isConnectedEcu = true;
    }

    @Override
    public void onEcueConnectFail(CarBoxDataModel carBoxDataModel) {
        // The saved stitch group is overwritten with the (-1, "") value on every failure, before
        // the progress is dismissed.
        PreferenceSettings
                .getInstance()
                .saveTargetInfo("stitch_group", new StitchTypeInfo(-1, ""));
        getUiHelper().dismissProgress();
        // The failure page opens only for a non-arbitration failure outside remote mode. Otherwise
        // the model is flagged for a message alert and pushed back into this view.
        if(!carBoxDataModel.isArbitration() && !RemoteAgency.getInstance().isRemoteMode()){
            RouterWrapper.newBuilder(gainActivity())
                    .setRouterName("ecu_connect_failed")
                    .build().start();
        }else{
            carBoxDataModel.setMessageAlert(true);
            onUpdateDataModel(carBoxDataModel);
        }
        //清空当前选择的ECU信息
        RmiCarBoxController carBoxController= (RmiCarBoxController) ControllerSupportWrapper.getController ( "carBoxController");
        CarBoxDataModel model = carBoxController.$model();
        model.setAssembly("");
        model.setConfig("");
        model.setProtocol("");
    }

    /**
     * The assembly key and then the config key select a node whose value is a list. Its first
     * element becomes the EcuInfoEntity, and the protocol key's child node supplies the single
     * protocol placed in it.
     */
    public EcuInfoEntity obtainEcuInfo(CarBoxDataModel carBoxDataModel) {
        // The three selected-map entries are reset to the same fixed placeholder text on each
        // call, whatever was there before.
        carBoxDataModel.getSelectedMap().put("series","暂无");
        carBoxDataModel.getSelectedMap().put("model","暂无");
        carBoxDataModel.getSelectedMap().put("protocol","暂无");

        String assemblyKey = carBoxDataModel.getAssembly();
        String configKey = carBoxDataModel.getConfig();
        String protocolKey = carBoxDataModel.getProtocol();
        NodeModel allNodeModel = carBoxDataModel.getSelectNode().getDefaultNode(assemblyKey).getDefaultNode(configKey);
        List list = (List) allNodeModel.transferValue();
        String json = GsonConvertFactory.getInstance().toJson(list.get(0));//只使用了第一个ECU的数据
        // Serialising to JSON and parsing back converts the list element, whatever its runtime
        // type, into an EcuInfoEntity by matching field names.
        EcuInfoEntity ecuInfoEntity = GsonConvertFactory.getInstance().fromJson(json, EcuInfoEntity.class);
        EcuProtocolEntity ecuProtocolEntity = (EcuProtocolEntity) allNodeModel.getDefaultNode(protocolKey).getValue();
        // Replaces the parsed protocols with a new resizable list holding only the protocol chosen
        // by protocolKey.
        ecuInfoEntity.protocols= new ArrayList<>(Arrays.asList(ecuProtocolEntity));
        return ecuInfoEntity;
    }
}
