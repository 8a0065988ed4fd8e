/*
 * Drives the standard ECU connection form: the user picks assembly, config and protocol in dialogs
 * that depend on each other, then taps the switch button so the presenter connects. The presenter
 * reports lists and selections through the View.Vehicle callbacks, and each level's new list or
 * selection resets the levels below it, auto-selecting when a list holds exactly one entry. An
 * event from the history page refills the form from a stored record and saves its channel info
 * under "stitch_group"; onConnected reads that entry back into the model, and technician clients
 * persist the connection and post the history update. On failure the stored channel info is reset
 * and either an alert flag is set or a dialog offers channel configuration.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultVehicleEcuSwitchViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultVehicleEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RequiresPresenter(DefaultVehicleEcuSwitchPresenterImpl.class)
public class DefaultVehicleEcuSwitchStandardFragment
        extends DefaultEcuSwitchFragment<DefaultVehicleEcuSwitchPresenterImpl>
        implements IDefaultEcuSwitchFunction.View.Vehicle {
    /**
     * Inflated into mViewHolder's ECU area in onContentLayoutCreated; onDisplay and the selection
     * callbacks dereference it.
     */
    protected DefaultVehicleEcuSwitchViewHolder mSwitchViewHolder;

    /**
     * Back the three pickers; a null or empty list makes the picker show the invalid tip instead
     * of a dialog.
     */
    protected List<String> mAssemblyList;
    protected List<String> mConfigList;
    protected List<String> mProtocolList;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onContentLayoutCreated(View layout) {
        super.onContentLayoutCreated(layout);

        View standardLayout = mViewHolder.inflateEcuLayout(DefaultVehicleEcuSwitchViewHolder.LAYOUT_ID);
        mSwitchViewHolder = new DefaultVehicleEcuSwitchViewHolder(standardLayout);
        // Fields are checked in cascade order (assembly, config, protocol); the tip for the first
        // empty one is shown, and progress and connectEcu run only when all three are filled.
        mViewHolder.ecuSwitchButton.setOnClickListener((v) -> {
            if (TextUtils.isEmpty(mSwitchViewHolder.assemblySelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_config_invalid);
                return;
            }

            if (TextUtils.isEmpty(mSwitchViewHolder.configSelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);
                return;
            }

            if (TextUtils.isEmpty(mSwitchViewHolder.protocolSelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_protocol_invalid);
                return;
            }
            getUiHelper().showProgress();
            getPresenter().connectEcu();
        });
        // Builds a model from a history record; each CAN resistance flag is true only when the
        // stored value is exactly 1, and the connect time is set to now.
        EcuConnectEvent.jumpStandardConnect().register(this, (EcuConnectionInfoEntity entity) -> {
            if (entity != null) {
                CarBoxDataModel model = new CarBoxDataModel();
                model.setEcuModel(entity.getEcuModel());
                model.setSeries(entity.getVehicleSeries());
                model.setModel(entity.getVehicleModel());
                model.setAssembly(entity.getAssembly());
                model.setConfig(entity.getVehicleConfig());
                model.setProtocol(entity.getProtocol());
                model.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                model.setEnableCanResistance1(entity.getCan_resistance_1() == 1);
                model.setEnableCanResistance2(entity.getCan_resistance_2() == 1);
                model.setStitchGroup(entity.getObd_channels());
                model.setStitchType(entity.getObd_type());

                // 存通道选择信息到本地
                StitchTypeInfo info = new StitchTypeInfo();
                info.setParams(entity.getObd_channels());
                info.setStitchType(entity.getObd_type());
                // Saved before displayConnect so that onConnected can read the channel choice back
                // for this connection.
                PreferenceSettings.getInstance().saveTargetInfo("stitch_group", info);

                getPresenter().displayConnect(model);

                // The channel group is sent to the box only when channels are non-empty and the
                // type is not -1, the value this class uses for "no channel selection".
                if (!TextUtils.isEmpty(entity.getObd_channels()) && entity.getObd_type() != -1) {
                    controller.setObdChannel(model.getStitchGroup()).execute((ExecuteConsumer<CarBoxDataModel>) tmp -> {

                    });

                }
            }
        });
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        getPresenter().initData();
        // Listeners are set each time onDisplay runs; setOnClickListener replaces the previous
        // one, so they do not pile up.
        mSwitchViewHolder.assemblySelectView.setOnClickListener((view) -> {
            if (Check.isEmpty(mAssemblyList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_config_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(R.string.detection_switch_label_vehicle_config, mAssemblyList, (s) -> {
                getPresenter().selectAssembly(s);
            });
        });
        mSwitchViewHolder.configSelectView.setOnClickListener((view) -> {
            if (Check.isEmpty(mConfigList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(R.string.detection_switch_label_control_unit_type, mConfigList, (s) -> {
                getPresenter().selectConfig(s);
            });
        });
        mSwitchViewHolder.protocolSelectView.setOnClickListener((view) -> {
            if (Check.isEmpty(mProtocolList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_protocol_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(R.string.detection_switch_label_vehicle_protocol, mProtocolList, (s) -> {
                getPresenter().selectProtocol(s);
            });
        });
    }

    private CarBoxDataModel carBoxDataModel;

    /**
     * Fills series and model text, takes the assembly list from the "assembly" entry of the
     * select-list map, and re-selects a stored assembly through the presenter so the lower levels
     * reload; both CAN resistance switches are shown from the model.
     */
    @Override
    public void onDisplayData(CarBoxDataModel carBoxDataModel) {
        this.carBoxDataModel = carBoxDataModel;
        if (carBoxDataModel != null) {
            onSelectedSeries(carBoxDataModel.getSeries());
            onSelectedModel(carBoxDataModel.getModel());
            mAssemblyList = (List) carBoxDataModel.getSelectListMap().get("assembly");
            String assembly = carBoxDataModel.getAssembly();
            if (!TextUtils.isEmpty(assembly)) {
                onSelectedAssembly(assembly);
                getPresenter().selectAssembly(assembly);
            }

            onShowCanResistance1(carBoxDataModel.isEnableCanResistance1());
            onShowCanResistance2(carBoxDataModel.isEnableCanResistance2());
        }
    }


    /**
     * A field initializer, so the lookup happens when the fragment object is constructed; the
     * controller must already be registered under this key by then.
     */
    RmiCarBoxController controller =
            (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");

    @Override
    public void onSelectedSeries(String series) {
        mSwitchViewHolder.seriesSelectView.setText(series);
    }

    @Override
    public void onSelectedModel(String model) {
        mSwitchViewHolder.modelSelectView.setText(model);
    }

    /**
     * A new assembly list clears the config list, which in turn clears the protocol list; a single
     * entry, such as ["A"], is selected at once through the presenter.
     */
    @Override
    public void onShowAssemblyList(List<String> assemblyList) {
        mAssemblyList = assemblyList;
        onShowConfigList(null);
        if (assemblyList != null && assemblyList.size() == 1) {
            getPresenter().selectAssembly(assemblyList.get(0));
        }
    }

    /**
     * Same cascade one level down: the protocol list is cleared and a lone config is
     * auto-selected.
     */
    @Override
    public void onShowConfigList(List<String> configList) {
        mConfigList = configList;
        onShowProtocolList(null);
        if (configList != null && configList.size() == 1) {
            getPresenter().selectConfig(configList.get(0));
        }
    }

    @Override
    public void onShowProtocolList(List<String> protocolList) {
        mProtocolList = protocolList;
    }

    /**
     * Showing an assembly blanks the config text, which blanks the protocol text, so stale lower
     * choices never stay visible.
     */
    @Override
    public void onSelectedAssembly(String assembly) {
        mSwitchViewHolder.assemblySelectView.setText(assembly);
        onSelectedConfig(null);
    }

    @Override
    public void onSelectedConfig(String config) {
        mSwitchViewHolder.configSelectView.setText(config);
        onSelectedProtocol(null);
    }

    @Override
    public void onSelectedProtocol(String protocol) {
        mSwitchViewHolder.protocolSelectView.setText(protocol);
    }

    /**
     * In technician remote mode, connect requests can arrive through both the remote bridge and
     * the controller handler; each request shows progress and connects with the supplied model.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnCarBoxConnectEcuListener connectEcuListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel model) {
                getUiHelper().showProgress();
                getPresenter().connectEcu(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(connectEcuListener);
        CarBoxControllerHandler.registerConnectEcuListener(connectEcuListener);
    }

    /**
     * In expert meetings, incoming requests only display the model in the form and start no
     * connection.
     */
    @Override
    public void onDisplayExpertMeeting() {
        OnCarBoxConnectEcuListener connectEcuListener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel model) {
                getPresenter().displayConnect(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(connectEcuListener);
        CarBoxControllerHandler.registerConnectEcuListener(connectEcuListener);
    }

    @Override
    public void onConnected(CarBoxDataModel model) {
        super.onConnected(model);
        //通道通路与通道类型赋值
        StitchTypeInfo info = PreferenceSettings.getInstance().obtainTargetInfo("stitch_group", StitchTypeInfo.class);
        if (info != null && !TextUtils.isEmpty(info.getParams())) {
            model.setStitchType(info.getStitchType());
            model.setStitchGroup(info.getParams());
        } else {
            model.setStitchType(-1);
            model.setStitchGroup("");
        }
        model.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        // Only technician clients store the connection and post the event that refreshes the
        // history list.
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician) {
            EcuConnectionDefaultTableDao.getInstance().saveEcuConnection(model);
            EcuConnectEvent.updateConnectHistory().post();
        }
    }

    @Override
    public void onEcueConnectFail(CarBoxDataModel model) {
        // Resets the stored channel choice to -1 and empty, so the next connection does not reuse
        // the failed one.
        PreferenceSettings.getInstance().saveTargetInfo("stitch_group", new StitchTypeInfo(-1, ""));
        getUiHelper().dismissProgress();
        // For arbitration or remote mode the failure goes into the model as an alert flag via
        // onUpdateDataModel; otherwise a local dialog is shown.
        if (model.isArbitration() || RemoteAgency.getInstance().isRemoteMode()) {
            model.setMessageAlert(true);
            onUpdateDataModel(model);
        } else {
            showEcuConnFailDialog(model.getMessage());
        }
    }

    public void showEcuConnFailDialog(String message) {
        // An empty message falls back to the generic device-connection failure text.
        String title = TextUtils.isEmpty(message) ? getString(R.string.failure_of_device_connection) : message;
        getUiHelper().showTips(
                "",
                title,
                getString(R.string.config_stitch_group_with_pins),
                (dialog, which) -> {
                    dialog.dismiss();
                    String protocol = mSwitchViewHolder.protocolSelectView.getText().toString();
                    // The route depends on the protocol text now shown in the picker: a value
                    // beginning with "CAN" opens CAN channel setup, and anything else opens
                    // "stitch_k".
                    if (protocol.startsWith("CAN")) {    //CAN协议配置CAN通道
                        RouterWrapper.startActivity(getContext(), "stitch_can");
                    } else {  //非CAN协议配置采集通道
                        RouterWrapper.startActivity(getContext(), "stitch_k");
                    }
                },
                getString(R.string.action_cancel),
                (dialog, which) -> {
                    dialog.dismiss();   //cancel
                }
        );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
