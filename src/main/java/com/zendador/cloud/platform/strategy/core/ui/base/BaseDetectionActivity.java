/*
 * Hosts a fragment supplied by the subclass above a bottom control bar and an ECU/VIN info strip.
 * initCreate inflates the layout, adds the fragment only on first creation, finds the views,
 * configures the bar's remote buttons, then decides whether the ECU strip is shown. The remote
 * setup depends on the client type, the remote-mode bridge and the connection mode. Whether the
 * ECU strip shows depends on the expert assistant model or on stored preferences, then on a
 * class-name filter list, then on whether any ECU data exists. Car box status and INI info events
 * feed later updates, and car box status is applied only between onResume and onPause.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateIniInfoEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.BottomControlBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.RemoteView;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public abstract class BaseDetectionActivity<
        P extends DefaultPresenter,
        DM extends DataModel
        > extends BaseRemoteActivity<P, DM> {

    protected BottomControlBar mBottomControlBar;
    protected LinearLayout mBottomLinearLayout, mEcuInfoLinearLayout;
    protected TextView mTextViewEcuInfo, mTextViewVin;

    /**
     * Starts true. updateBottomEcuInfoBar overwrites it, and it becomes false when updateEcuInfo
     * finds nothing to show.
     */
    protected boolean isNeedShowEcuInfo = true;
    /**
     * True from onResume to onPause. Car box status events that arrive outside that window are
     * dropped.
     */
    protected boolean isNeedUpdateBottomControlBar = true;

    /**
     * Filled from several sources, and later ones overwrite earlier ones: the expert extra VIN or
     * the stored "VIN" preference first, then a non-empty VIN from DiagnoseEcuInfoCompat.
     */
    protected String textVin;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_detection);

        // On recreation the fragment manager restores the existing fragment, so a fresh one is
        // added only when there is no saved state.
        if (savedInstanceState == null) {
            Fragment fragment = onProvideFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
            }
        }

        mBottomControlBar = findViewById(R.id.bottomControlBar);
        mBottomLinearLayout = findViewById(R.id.bottomLinearLayout);

        mEcuInfoLinearLayout = findViewById(R.id.ll_detection_bottom_bar);
        mTextViewEcuInfo = findViewById(R.id.tv_ecu_info);
        mTextViewVin = findViewById(R.id.tv_vin);

        // The views must be found first, because both calls use them. updateBottomControlBar
        // already calls enableBottomEcuInfoBar with the initial flag, and updateBottomEcuInfoBar
        // then calls it again with the recomputed value.
        updateBottomControlBar();
        updateBottomEcuInfoBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNeedUpdateBottomControlBar = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isNeedUpdateBottomControlBar = false;
    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    public boolean isShowEcuInfo() {
        return isNeedShowEcuInfo;
    }

    /**
     * Example: a Technician client with the default isShowRemoteButton of false fails the first
     * branch and is not Expert, so it lands in the last else and the remote button is disabled.
     */
    protected void updateBottomControlBar() {
        if (mBottomControlBar == null) {
            return;
        }

        // Shows the bar and subscribes to car box status before the remote buttons are configured.
        enableBottomControlBar(true);

        if (getRemoteModeBridge().obtainClientType() == ClientType.Technician && isShowRemoteButton()) {
            mBottomControlBar.setRemoteEnable(true);

            if (getRemoteModeBridge().isTechnicianRemote()){
                mBottomControlBar.enableRemoteOperation();
            } else {
                mBottomControlBar.enableRemoteStatus();
            }

        } else if (getRemoteModeBridge().obtainClientType() == ClientType.Expert) {

            if (getRemoteModeBridge().isExpertRemote()) {
                mBottomControlBar.setRemoteEnable(true);

                if (!getRemoteModeBridge().isRemoteMettingMode()) {
                    if (isShowRemoteButton()) {
                        mBottomControlBar.enableRemoteStatus();
                    } else {
                        mBottomControlBar.enableRemoteOperation();
                    }
                } else {
                    mBottomControlBar.setRemoteEnable(false);
                }
            }
        } else {
            mBottomControlBar.setRemoteEnable(false);
        }

        // Checked last, so offline mode disables remote whatever the client-type branches chose.
        if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE){
            mBottomControlBar.setRemoteEnable(false);
        }

        // The listeners are set again on each call and replace the previous ones. Tapping remote
        // stores the new status before opening the route.
        mBottomControlBar.setRemoteListener(new RemoteView.OnRemoteListener() {
            @Override
            public void onRemote(RemoteView.RemoteStatus remoteStatus) {
                mBottomControlBar.setRemoteStatus(remoteStatus);
                RouterWrapper.newBuilder(BaseDetectionActivity.this)
                        .setRouterName("user$expert_list")
                        .build().start();
            }
        });

        mBottomControlBar.setOperationListener(new RemoteView.OnOperationListener() {
            @Override
            public void showOperation() {

                RouterWrapper.newBuilder(BaseDetectionActivity.this)
                        .setRouterName("remote$calling")
                        .build().start();


            }
        });
    }

    /**
     * Defaults to false; subclasses override it to show the remote button.
     */
    protected boolean isShowRemoteButton() {
        return false;
    }

    /**
     * Each call first unregisters this activity from the status event and re-registers only when
     * enabling, so disabling leaves it unsubscribed.
     */
    protected void enableBottomControlBar(boolean enable) {
        UpdateCarBoxStatusEvent updateCarBoxStatusEvent = UpdateCarBoxStatusEvent.create();
        updateCarBoxStatusEvent.unregister(this);
        if (enable) {
            // Passes the current flag. If it is false, the strip is hidden without retrying
            // updateEcuInfo.
            enableBottomEcuInfoBar(isNeedShowEcuInfo);
            mBottomLinearLayout.setVisibility(View.VISIBLE);
            updateCarBoxStatusEvent.register(this, carBoxStatusEvent -> {
                if (isNeedUpdateBottomControlBar) {
                    mBottomControlBar.setCarBoxStatus(carBoxStatusEvent.getStatusCode());
                }
            });

        } else {
            enableBottomEcuInfoBar(false);
            mBottomLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When asked to enable while the flag is false, it retries updateEcuInfo once. If there is
     * still nothing to show, it hides the strip and skips the INI subscription.
     */
    protected void enableBottomEcuInfoBar(boolean enable){
        UpdateIniInfoEvent updateIniInfoEvent = UpdateIniInfoEvent.updateIni();
        updateIniInfoEvent.unregister(this);
        if(enable){
            if(!isNeedShowEcuInfo){
                isNeedShowEcuInfo = updateEcuInfo();
                if(!isNeedShowEcuInfo){
                    mEcuInfoLinearLayout.setVisibility(View.GONE);
                    return;
                }
            }
            mEcuInfoLinearLayout.setVisibility(View.VISIBLE);
            // INI info events refresh only the VIN line, not the ECU name or protocol.
            updateIniInfoEvent.register(this,iniInfoEvent -> updateVin());
        }else{
            mEcuInfoLinearLayout.setVisibility(View.GONE);
        }
    }


    protected void updateBottomEcuInfoBar(){

        if (BoxClientConfig.getInstance().getClientType() == ClientType.Expert){ //专家端
            // The controller is looked up by name and cast; the expert side takes its VIN and
            // banner flag from that controller's model.
            RmiAssistantController assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
            AssistantDataModel assistantDataModel = assistantController.$model();
            if(assistantDataModel.getExtraVIN() != null){
                textVin = assistantDataModel.getExtraVIN();
            }
            isNeedShowEcuInfo = assistantDataModel.isShowDetectionBottomBanner();
        }else{ //技师端
            // A missing preference returns null and leaves the flag at its previous value.
            Boolean isShow = PreferenceSettings.getInstance().obtainTargetInfo("SHOW_DETECTION_BOTTOM_BANNER",Boolean.class);
            if(isShow != null){
                isNeedShowEcuInfo = isShow;
            }

            String vin = PreferenceSettings.getInstance().obtainTargetInfo("VIN",String.class);
            if(vin != null){
                textVin = vin;
            }
        }


        // Matches by simple class name. Example: with the list ["FooActivity"], a subclass named
        // FooActivity gets the strip turned off no matter what the earlier settings said.
        List<String> filterList = BoxClientConfig.getInstance().getEcuInfoFilterClassList();
        if(filterList != null && filterList.size() >0){
            String className = getClass().getSimpleName();
            for (String s:filterList) {
                if(className.equals(s)){
                    isNeedShowEcuInfo = false;
                    break;
                }
            }
        }

        // ECU data is read only when the strip is still allowed, and its result becomes the final
        // flag.
        if(isNeedShowEcuInfo){
            isNeedShowEcuInfo = updateEcuInfo();
        }

        enableBottomEcuInfoBar(isNeedShowEcuInfo);
    }


    /**
     * Returns false when both the ECU name and the protocol are empty, and in that case leaves the
     * views untouched. The name comes from the ECU name in Assembly mode and from the vehicle
     * config otherwise. Example: name "C1" and protocol "P" give "C1 > P".
     */
    protected boolean updateEcuInfo(){
        String configEcuName = null;
        String protocolName = null;
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if(diagnoseEcuInfoCompat != null ){

            if(!Check.isEmpty(diagnoseEcuInfoCompat.getVin())){
                textVin = diagnoseEcuInfoCompat.getVin();
            }

            ClientFunctionMode clientFunctionMode = ClientSettingsAgency.INSTANCE.get_client_function_mode();
            if(clientFunctionMode == ClientFunctionMode.Assembly){
                configEcuName = diagnoseEcuInfoCompat.getEcuName() == null ? null:diagnoseEcuInfoCompat.getEcuName();
            }else{
                configEcuName = diagnoseEcuInfoCompat.getVehicleConfig() == null ? null:diagnoseEcuInfoCompat.getVehicleConfig();
            }

            protocolName = diagnoseEcuInfoCompat.getProtocol() == null ? null:diagnoseEcuInfoCompat.getProtocol();

        }

        // A non-empty protocol from the car box model replaces the one from the stored ECU info.
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel carBoxDataModel = carBoxController.$model();
        if(!Check.isEmpty(carBoxDataModel.getProtocol())){
            protocolName = carBoxDataModel.getProtocol();
        }

        if(Check.isEmpty(configEcuName) && Check.isEmpty(protocolName)){
            return false;
        }


        // A protocol alone is enough to return true, but then the ECU line is hidden. A name "E1"
        // with no protocol renders "E1" alone.
        if(Check.isEmpty(configEcuName)){
            mTextViewEcuInfo.setVisibility(View.GONE);
        }else{
            mTextViewEcuInfo.setVisibility(View.VISIBLE);
            mTextViewEcuInfo.setText(Check.isEmpty(protocolName) ? configEcuName : String.format("%1$s > %2$s",configEcuName,protocolName));
        }

        // The VIN line is shown for any non-empty textVin, even one set by an earlier source.
        if(Check.isEmpty(textVin)){
            mTextViewVin.setVisibility(View.GONE);
        }else{
            mTextViewVin.setVisibility(View.VISIBLE);
            mTextViewVin.setText(String.format("VIN：%1$s",textVin));
        }

        return true;
    }

    /**
     * Reads only the stored ECU info and does not change textVin. With no stored info the view is
     * left as it is. A VIN that is blank after trimming hides the line, and otherwise the
     * untrimmed value is shown.
     */
    protected void updateVin(){
        if(mTextViewVin == null){
            return;
        }
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if(diagnoseEcuInfoCompat == null){
            return;
        }
        if(diagnoseEcuInfoCompat.getVin() == null || diagnoseEcuInfoCompat.getVin().trim().isEmpty()){
            mTextViewVin.setVisibility(View.GONE);
        }else{
            mTextViewVin.setText(String.format("VIN：%1$s",diagnoseEcuInfoCompat.getVin()));
            mTextViewVin.setVisibility(View.VISIBLE);
        }
    }
}
