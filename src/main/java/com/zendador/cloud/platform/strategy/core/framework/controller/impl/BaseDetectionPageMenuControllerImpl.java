/*
 * Builds the detection page's menu. loadMenuInfos records the client version and turns the stored
 * ECU info into a list of supported power names through EcuSupportFunctionFixFunc. It then hands
 * each name to buildMenuInfo, which picks one create*MenuInfo factory per PowerType. Each factory
 * fills in the icon, label and a route-like data key, and sets the enabled flag from
 * checkModulePermission, so a forbidden item is still listed but disabled. The power names and the
 * finished list are stored in the controller's MenuInfoDataModel. Subclasses can override
 * onCreateMenuInfos, buildMenuInfo or any factory to add, reorder or drop items.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSupportFunctionFixFunc;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresDataModel(MenuInfoDataModel.class)
public abstract class  BaseDetectionPageMenuControllerImpl
        extends DefaultController<MenuInfoDataModel>
        implements RmiDetectionPageMenuController {

    /**
     * Only stored for callers: it is set through setCurrentCategory and returned by
     * getCurrentCategory, with no other use in this class, and it is null until set.
     */
    private String currentCategory;

    @Override
    public DataModelObservable<MenuInfoDataModel> loadMenuInfos() {
        // Default entry point, which uses client version 1; loadMenuInfos(int) saves that version
        // before building the menu.
        return loadMenuInfos(1);
    }

    /**
     * The version save, the ECU info read and the VHG pruning all run at call time. The mapping
     * steps inside the returned observable run only when it is subscribed or executed, and they
     * work on the ECU info snapshot taken here.
     */
    @Override
    public DataModelObservable<MenuInfoDataModel> loadMenuInfos(int version) {
        // 重置诊断客户端类型
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CLIENT_VERSION, version);

        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // 当前是VHG电路板, 创建菜单时删除DPF菜单
        if(DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG) {
            // On a VHG board the DPF module entry is removed from the map that BoxClientConfig
            // returns, before the menu is built. This is repeated on every call while the device
            // type is VHG, and a null map is skipped.
            Map<String, RXDModule> moduleMap = BoxClientConfig.getInstance().getModuleMap();
            if(moduleMap != null) moduleMap.remove("rxd/diagnosis/dpf");
        }

        // Single-item pipeline: the ECU info is mapped to the list of supported power names and
        // then to the filled data model, so each subscription yields exactly one model.
        return DataModelObservable.put(Observable
                .just(ecuInfo)
                .map(new EcuSupportFunctionFixFunc())
                .map(powerNames -> {
                    // A fresh list for each build, so entries do not pile up when the menu is
                    // loaded repeatedly.
                    List<MenuInfo> menuInfos = new ArrayList<>();
                    onCreateMenuInfos(powerNames, menuInfos);
                    // Both fields of the controller's model are overwritten on every load rather
                    // than merged with earlier values.
                    MenuInfoDataModel dataModel = $model();
                    dataModel.setPowerNames(powerNames);
                    dataModel.setMenuInfos(menuInfos);
                    return dataModel;
                })
        );
    }

    @Override
    public List<String> getSupportedFunctions() {
        // Comes from PowerType as a whole and does not depend on the ECU info that loadMenuInfos
        // uses.
        return PowerType.getPowerNames();
    }

    @Override
    public String getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(String currentCategory) {
        this.currentCategory = currentCategory;
    }

    /**
     * Null or empty input leaves outputList untouched. Output order follows supportedPowerNames,
     * and any name for which buildMenuInfo returns null is skipped; for example, an EngineCar
     * name, a name with no case, and a DtcCode name yield two items.
     */
    protected void onCreateMenuInfos(List<String> supportedPowerNames, List<MenuInfo> outputList) {
        if (supportedPowerNames != null && supportedPowerNames.size() > 0) {
            for (String powerName : supportedPowerNames) {
                MenuInfo menuInfo = buildMenuInfo(powerName);
                if (menuInfo != null) {
                    outputList.add(menuInfo);
                }
            }
        }
    }

    /**
     * Maps one power name to its entry through PowerType.valueOfType. PowerType constants with no
     * case here, such as CLOUD and INSPECTION, leave menuInfo null and are dropped by
     * onCreateMenuInfos. Those two have their own factories below, which this switch does not
     * call.
     */
    protected MenuInfo buildMenuInfo(String powerName) {
        MenuInfo menuInfo = null;
        PowerType type = PowerType.valueOfType(powerName);
        switch (type) {
            case EngineCar: {
                menuInfo = createBasicInfoMenuInfo();
                break;
            }
            case Ini: {
                menuInfo = createIniInfoMenuInfo();
                break;
            }
            case DtcCode: {
                menuInfo = createDtcMenuInfo();
                break;
            }
            case QrIQa: {
                menuInfo = createCodeInfoMenuInfo();
                break;
            }
            case DynamicTest: {
                menuInfo = createDynamicTestMenuInfo();
                break;
            }
            case ParameterTest: {
                menuInfo = createParameterTestMenuInfo();
                break;
            }
            case Can: {
                menuInfo = createCanBusMenuInfo();
                break;
            }
            case Eol: {
                menuInfo = createEolRewriteMenuInfo();
                break;
            }
            case EolOffline: {
                menuInfo = createEolOfflineRewriteMenuInfo();
                break;
            }
            case EolRemote: {
                menuInfo = createEolRemoteRewriteMenuInfo();
                break;
            }
            case DPF: {
                menuInfo = createDpfMenuInfo();
                break;
            }
        }
        return menuInfo;
    }

    protected boolean isEnableSecurityRole() {
        return BoxClientConfig.getInstance().isEnabledSecurityRole();
    }

    protected boolean checkModulePermission(PowerType type) {
        return checkModulePermission(type.getPowerName());
    }

    /**
     * With security roles switched off, every item is enabled. Otherwise the answer is
     * RoleUserPermissionManager's check for this exact power name string.
     */
    protected boolean checkModulePermission(String powerName) {
        if(!isEnableSecurityRole()) return true;
        RoleUserPermissionManager permissionManager = RoleUserPermissionManager.getInstance();
        return permissionManager.hasPermission(powerName);
    }

    /**
     * Every factory has the same shape: an icon, a label, a data key grouped under diagnosis or
     * rewrite, and an enabled flag from the permission for the matching PowerType.
     */
    protected MenuInfo createBasicInfoMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_basic)
                .withNameResId(R.string.detection_menu_label_basic_info)
                .withData("detection$diagnosis$basic_info")
                .withEnable(checkModulePermission(PowerType.EngineCar))
                .build();
    }

    protected MenuInfo createIniInfoMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_ini)
                .withNameResId(R.string.detection_menu_label_ini_info)
                .withData("detection$diagnosis$ini_info")
                .withEnable(checkModulePermission(PowerType.Ini))
                .build();
    }

    protected MenuInfo createDtcMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dtc)
                .withNameResId(R.string.detection_menu_label_dtc_code)
                .withData("detection$diagnosis$dtc_info")
                .withEnable(checkModulePermission(PowerType.DtcCode))
                .build();
    }

    protected MenuInfo createCanBusMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_can)
                .withNameResId(R.string.detection_menu_label_can_bus)
                .withData("detection$diagnosis$can_bus")
                .withEnable(checkModulePermission(PowerType.Can))
                .build();
    }

    protected MenuInfo createParameterTestMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_parameter_test)
                .withNameResId(R.string.detection_menu_label_parameter_test)
                .withData("detection$diagnosis$parameter_test")
                .withEnable(checkModulePermission(PowerType.ParameterTest))
                .build();
    }

    protected MenuInfo createDynamicTestMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dynamic_test)
                .withNameResId(R.string.detection_menu_label_dynamic_test)
                .withData("detection$diagnosis$dynamic_test")
                .withEnable(checkModulePermission(PowerType.DynamicTest))
                .build();
    }

    protected MenuInfo createCodeInfoMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_code)
                .withNameResId(R.string.detection_menu_label_code_info)
                .withData("detection$diagnosis$code_info")
                .withEnable(checkModulePermission(PowerType.QrIQa))
                .build();
    }

    /**
     * 在线匹配
     */
    protected MenuInfo createEolRewriteMenuInfo() {
        // The three EOL entries share one icon and differ only in label, data key and permission.
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.detection_menu_label_eol)
                .withData("detection$rewrite$eol_rewrite")
                .withEnable(checkModulePermission(PowerType.Eol))
                .build();
    }

    /**
     * 离线匹配
     */
    protected MenuInfo createEolOfflineRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.detection_menu_label_eol_offline)
                .withData("detection$rewrite$eol_offline")
                .withEnable(checkModulePermission(PowerType.EolOffline))
                .build();
    }

    /**
     * 远程匹配
     */
    protected MenuInfo createEolRemoteRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.detection_menu_label_eol_remote)
                .withData("detection$rewrite$eol_remote")
                .withEnable(checkModulePermission(PowerType.EolRemote))
                .build();
    }

    /**
     * Permission is checked by the literal name iniRewrite rather than by a PowerType, and
     * buildMenuInfo has no case that returns this item.
     */
    protected MenuInfo createIniInfoRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_ini)
                .withNameResId(R.string.detection_menu_label_ini_info)
                .withData("detection$rewrite$ini_info")
                .withEnable(checkModulePermission("iniRewrite"))
                .build();
    }

    /**
     * 创建DPF再生菜单
     */
    protected MenuInfo createDpfMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dpf)
                .withNameResId(R.string.detection_menu_label_dpf)
                .withData("detection$diagnosis$dpf")
                .withEnable(checkModulePermission(PowerType.DPF))
                .build();
    }

    /**
     * 创建云诊断菜单
     */
    protected MenuInfo createCloudMenuInfo() {
        // 当前是VHG电路板, 创建菜单时删除云诊断菜单
        if(DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG) {
            // On a VHG board this returns null, and onCreateMenuInfos drops a null entry from the
            // list. Otherwise the item reuses the DPF icon.
            return null;
        }
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dpf)
                .withNameResId(R.string.detection_main_menu_label_aux_cloud_diagnosis)
                .withData("app$aux_cloud_diagnostic_query")
                .withEnable(checkModulePermission(PowerType.CLOUD))
                .build();
    }

    /**
     * 智能巡检
     */
    protected MenuInfo createInspectMenuInfo() {
        // 当前是VHG电路板, 创建菜单时删除智能巡检菜单
        if(DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG) {
            // Follows the same VHG rule as createCloudMenuInfo: null means no item, and other
            // boards also get the DPF icon here.
            return null;
        }
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dpf)
                .withNameResId(R.string.detection_main_menu_label_intelligent_inspection)
                .withData("app$intelligent_inspection_query")
                .withEnable(checkModulePermission(PowerType.INSPECTION))
                .build();
    }

}
