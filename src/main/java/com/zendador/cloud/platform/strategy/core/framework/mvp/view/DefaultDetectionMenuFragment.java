/*
 * Shows the detection home menu. Module entries from the box client config whose keys carry the
 * vehicle navigation prefix are kept only if they support the current remote or local mode. They
 * are then sorted by index and turned into menu items, each with an icon, a label, an enabled flag
 * and a route. Clicks and the one-key button are handed to the presenter, while the view callbacks
 * here (onForwardOneKey, onShowMenuList, onMenuClick) open the routes. The fragment registers for
 * config events, disconnect events and the status light, and releases all three in onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DetectionVehicleHomeEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDetectionVehicleHomeViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDetectionMenuPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 检测菜单
 *
 */
@RequiresPresenter(DefaultDetectionMenuPresenterImpl.class)
public class DefaultDetectionMenuFragment
        extends BaseRemoteFragment<DefaultDetectionMenuPresenterImpl, DetectionMenuDataModel>
        implements IDefaultDetectionMenuFunction.View {

    /**
     * Injected by name; onConfig and onDestroy both call through it.
     */
    @ControllerInject(name = "lightController")
    protected RmiStatusLightController lightController;

    /**
     * Assigned in onContentLayoutCreated, and onShowMenuList dereferences it, so the menu can only
     * be shown after the content layout exists.
     */
    protected DefaultDetectionVehicleHomeViewHolder mViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler posts its work to the UI thread because it touches the progress view before
        // asking the presenter to configure.
        DetectionVehicleHomeEvent.config().register(this, evt -> {
            getUiHelper().runOnUiThread(() -> {
                getUiHelper().showProgress();
                getPresenter().config();
            });
        });
    }

    @Override
    protected void initTitleBar(TitleBar bar) {
        super.initTitleBar(bar);
        bar.setTitle(R.string.detection_main_menu_label_rapid_diagnosis);
    }

    //region Content
    @Override
    protected int onBindContentLayoutId() {
        return DefaultDetectionVehicleHomeViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mViewHolder = ViewHolderProviders.of(contentView)
                .get(DefaultDetectionVehicleHomeViewHolder.class);

        // 一键检测
        mViewHolder.oneKeyButton.setOnClickListener(v -> {
            getUiHelper().showProgress();
            getPresenter().forwardOneKey();
        });

        // Progress appears as soon as the content exists and stays until something dismisses it,
        // such as onCheckBoxFailure.
        getUiHelper().showProgress();
    }

    @Override
    public void onResume() {
        // Returning to this menu resets the saved detection type to NONE before the base resume
        // runs, so a type chosen by an earlier menu click does not carry over.
        PreferenceSettings.getInstance().saveEnumInfo(DetectionType.NONE);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Undoes the status light registration made in onConfig, the config requests' handler
        // registered in onCreate and the disconnect handler registered in onDisplay, before the
        // base teardown.
        lightController.unregisterStatusLight().execute();
        DetectionVehicleHomeEvent.config().unregister(this);
        DetectionVehicleHomeEvent.disconnect().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onDisplay() {
        // Registered each time the fragment is displayed and unregistered only in onDestroy.
        DetectionVehicleHomeEvent.disconnect().register(this, evt -> {
            getPresenter().disconnect();
        });
        getPresenter().onShowMenuList();
    }

    @Override
    public void onConfig() {
        // Each status light update is republished as an update event carrying a one-element status
        // array.
        lightController.registerStatusLight().execute((ExecuteConsumer<StatusLightDataModel>) model -> {
            UpdateCarBoxStatusEvent.create().post(new CarBoxStatus[]{model.getCarBoxStatus()});
        });
    }

    @Override
    public void onForwardOneKey() {
        // The one-key button ends here after passing through the presenter, and opens the one-key
        // detection route with no parameters.
        RouterWrapper
                .newBuilder(getActivity())
                .setRouterName("detection$one_key")
                .build()
                .start();
    }

    @Override
    public void onShowMenuList() {
        List<MenuInfo<DetectionMenuData>> menuInfoList = getMenuInfoList();
        mViewHolder.showMenuList(menuInfoList);
        // The click listener is replaced each time the list is shown, and clicks go to the
        // presenter rather than straight to onMenuClick.
        mViewHolder.setOnMenuClickListener((menuInfo) -> {
            getPresenter().onMenuClick(menuInfo);
        });
    }

    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menuInfo) {
        // Only the diagnosis and rewrite routes record a detection type; any other route leaves
        // the stored type as it is.
        String routerName = menuInfo.getData().getRouterName();
        if(routerName.equals(RouterControllerBridge.RouterNameHelper.get_detection_diagnosis())){
            PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Diagnosis);
        }else if(routerName.equals(RouterControllerBridge.RouterNameHelper.get_detection_rewrite())){
            PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Rewrite);
        }
        // The menu item's parameters are forwarded to the route unchanged.
        RouterWrapper
                .newBuilder(getActivity())
                .setRouterName(routerName)
                .setParams(menuInfo.getData().getParam())
                .build()
                .start();
    }

    @Override
    public void onDisconnect() {
        // 清空拼接分组信息
        PreferenceSettings.getInstance().saveTargetInfo("stitch_group", new StitchTypeInfo(-1, ""));
        // 发送事件关闭相关界面
        DetectionVehicleHomeEvent.finish().post();
    }

    @Override
    public void onCheckBoxFailure(String message) {
        // Progress is dismissed before the tip appears, and confirming the tip posts the same
        // finish event that onDisconnect posts.
        getUiHelper().dismissProgress();
        getUiHelper().showTips(message, getString(R.string.dialog_button_confirm),
                (dialog, which) -> {
                    DetectionVehicleHomeEvent.finish().post();
                });
    }

    /**
     * 获取需显示的菜单
     */
    protected List<MenuInfo<DetectionMenuData>> getMenuInfoList() {
        BoxClientConfig config = BoxClientConfig.getInstance();
        // The whole module map is scanned, and only keys with the vehicle navigation prefix are
        // kept; a key such as "rxd/vehicleNavPage/diagnosis" passes, while any other key is
        // skipped.
        Map<String, RXDModule> model = config.getModuleMap();
        List<RXDModule> navigationMenuList = new ArrayList<>();
        for (Map.Entry<String, RXDModule> entry : model.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("rxd/vehicleNavPage/")) {
                RXDModule module = entry.getValue();
                navigationMenuList.add(module);
            }
        }

        // Filtering happens before sorting, so modules that do not support the current mode never
        // reach the index order.
        List<RXDModule> menuConfigList = filterMenuConfigList(navigationMenuList);

        // Sorts ascending by index, so modules with indices 3, 1 and 2 come out in the order 1, 2,
        // 3.
        Collections.sort(menuConfigList, (o1, o2) -> o1.getIndex() - o2.getIndex());

        List<MenuInfo<DetectionMenuData>> mainMenuList = new ArrayList<>();

        for (RXDModule menuConfig : menuConfigList) {

            // The module's name, not its map key, picks the menu item.
            String key = menuConfig.getName();
            Boolean enabled = menuConfig.isEnabled();

            MenuInfo<DetectionMenuData> menuInfo = createMenuInfoByKey(key, enabled);

            // Names with no matching entry yield null and are dropped from the list.
            if (menuInfo != null) {
                mainMenuList.add(menuInfo);
            }
        }

        return mainMenuList;
    }


    /**
     * 根据当前连接模式（远程连接、本地连接）过滤菜单列表
     */
    protected List<RXDModule> filterMenuConfigList(List<RXDModule> menuConfigList) {
        List<RXDModule> result = new ArrayList<RXDModule>();
        // The mode is read again for each element. A module that supports both modes always
        // passes, one that supports neither never does, and the input order is kept.
        for (RXDModule menuConfig : menuConfigList) {
            //判断当前是远程还是本地，然后把不符合当前要求的元素过滤掉
            if (RemoteAgency.getInstance().isRemoteMode()) {
                if (!menuConfig.isSupportRemote())
                    continue;
            } else {
                if (!menuConfig.isSupportLocal())
                    continue;
            }

            result.add(menuConfig);
        }

        return result;
    }

    /**
     * 根据key，创建菜单项对象
     *
     * @param enable 是否可用
     */
    private MenuInfo<DetectionMenuData> createMenuInfoByKey(String key, Boolean enable) {
        // Eight names are recognised; every other name, including null, gives null because equals
        // is called on the literal.
        MenuInfo<DetectionMenuData> menuInfo = null;
        if ("diagnosis".equals(key)) {
            // Diagnosis and rewrite take their route names from the router bridge, matching the
            // checks in onMenuClick; the other items use fixed route strings.
            menuInfo = createMenuInfo(R.drawable.ic_menu_vehicle_diagnosis,
                    R.string.detection_main_menu_label_diagnosis, enable,
                    new DetectionMenuData().setRouterName(RouterControllerBridge.RouterNameHelper.get_detection_diagnosis()));
        } else if ("rewrite".equals(key)) {
            menuInfo = createMenuInfo(R.drawable.ic_menu_vehicle_rewrite,
                    R.string.detection_main_menu_label_rewrite, enable,
                    new DetectionMenuData().setRouterName(RouterControllerBridge.RouterNameHelper.get_detection_rewrite()));
        } else if ("remote".equals(key)) {
            menuInfo = createMenuInfo(R.drawable.ic_menu_vehicle_remote,
                    R.string.detection_main_menu_label_remote, enable,
                    new DetectionMenuData().setRouterName("detection$remote"));
        } else if ("obdAnnualSurvey".equals(key)) {
            menuInfo = createMenuInfo(R.drawable.ic_detection_main_menu_annual_survey,
                    R.string.detection_main_menu_label_annual_survey, enable,
                    new DetectionMenuData().setRouterName("detection$annual_survey"));
        } else if ("obdInfo".equals(key)) {
            menuInfo = createMenuInfo(R.drawable.ic_detection_main_menu_obd_info,
                    R.string.detection_main_menu_label_obd_info, enable,
                    new DetectionMenuData().setRouterName("detection$obd_info"));
        } else if ("auxiliaryDiagnosis".equals(key)) {
            menuInfo = createMenuInfo(R.drawable.icon_detection_main_menu_fzzd,
                    R.string.detection_main_menu_label_auxiliary_diagnosis, enable,
                    new DetectionMenuData().setRouterName("app$auxiliary_diagnosis_query"));
        } else if ("auxCloudDiagnosis".equals(key)) {
            menuInfo = createMenuInfo(R.drawable.icon_detection_main_menu_fzyd,
                    R.string.detection_main_menu_label_aux_cloud_diagnosis, enable,
                    new DetectionMenuData().setRouterName("app$aux_cloud_diagnostic_query"));
        } else if ("intelligentInspection".equals(key)) {
            menuInfo = createMenuInfo(R.drawable.icon_detection_main_menu_znzj,
                    R.string.detection_main_menu_label_intelligent_inspection, enable,
                    new DetectionMenuData().setRouterName("app$intelligent_inspection_query"));
        }


        return menuInfo;
    }

    /**
     * 构建菜单对象
     *
     * @param enable 菜单项是否可用
     */
    protected MenuInfo<DetectionMenuData> createMenuInfo(int icon, int name,
                                                         Boolean enable, DetectionMenuData data) {

        // The enable flag and the data are passed through unchanged, and the name is a string
        // resource id rather than text.
        MenuInfo<DetectionMenuData> menuInfo = MenuInfo.<DetectionMenuData>newBuilder()
                .withIconResId(icon)
                .withNameResId(name) //菜单名称
                .withEnable(enable)
                .withData(data)
                .build();

        return menuInfo;
    }

    //endregion Content

    @Override
    protected void dismissNetworkLatencyActionView() {
    }

    @Override
    protected boolean isShowNetworkLatency() {
        // Network latency is shown, while dismissNetworkLatencyActionView above does nothing.
        return true;
    }

    /**
     * The technician and expert display callbacks are left empty, so those display modes change
     * nothing on this menu.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayExpertPlayback() {
    }
}
