/*
 * Builds the variance management menu and sends variance records to the server. Each menu name is
 * mapped through PowerType to one of five menu items carrying an icon, a label, a route string and
 * an enable flag from checkModulePermission. Each item is tagged with the number of variances
 * stored for its power type in the latest variance record, which is loaded once and cached in a
 * field. loadMenuInfos delegates to the superclass while no menu exists and otherwise refreshes
 * those counts in place. submit and checkOut send a record through VarianceHttpManager and
 * ServiceApiManager, then report the server's answer on the MenuInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.strategy.technician.helper.api.VarianceHttpManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@Controller(name = RmiVarianceManagementController.ControllerName)
public class DefaultVarianceManagementController extends DefaultDetectionPageMenuControllerImpl
        implements RmiVarianceManagementController {

    /**
     * Cached latest variance record; the shown code sets it only once, in getVarianceEntity, so
     * later calls reuse the same object.
     */
    private VarianceInfoEntity varianceInfoEntity;

    // Lazily loads the latest variance record and refreshes its connection info from the target ECU
    protected VarianceInfoEntity getVarianceEntity(){
        if(varianceInfoEntity == null){
            DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

            varianceInfoEntity = VarianceInfoDao.newInstance().queryLastByEcu();
            // Numeric assembly style and sid are turned into strings by concatenation before being
            // stored as connection info.
            varianceInfoEntity.updateConnectToJson("",diagnoseEcuInfo.getVehicleSeries(),diagnoseEcuInfo.getVehicleModel(),diagnoseEcuInfo.getAssemblyStyle()+"",diagnoseEcuInfo.getSid()+"");

            // Saved right away so the stored record carries the refreshed connection info before
            // any count is read from it.
            VarianceInfoDao.newInstance().save(varianceInfoEntity);
        }
        return varianceInfoEntity;
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> loadMenuInfos() {
        List<MenuInfo> menuInfoList = $model().getMenuInfos();
        // With no menu yet, the superclass builds it; only an existing menu gets its counts
        // refreshed below.
        if(menuInfoList == null || menuInfoList.isEmpty()){
            return super.loadMenuInfos();
        }

        VarianceInfoEntity varianceEntity = getVarianceEntity();
        // Counts are rewritten on the existing MenuInfo objects, and null entries in the list are
        // skipped.
        if(varianceEntity != null) {
            VarianceInfoDao varianceInfoDao = VarianceInfoDao.newInstance();
            for (MenuInfo info : menuInfoList) {
                if (info == null) continue;
                info.setVarianceNum(varianceInfoDao.getVarianceSize(varianceEntity, info.getPowerType()));
            }
        }

        return DataModelObservable.put((emitter) -> {
            emitter.onNext($model());
        });
    }

    @Override
    protected void onCreateMenuInfos(List<String> menuNameArray, List<MenuInfo> menuInfoList) {
        VarianceInfoDao varianceInfoDao = VarianceInfoDao.newInstance();
        VarianceInfoEntity varianceEntity = getVarianceEntity();

        // Items follow the order of menuNameArray; a name for which buildMenuInfo returns null
        // adds nothing.
        for(String name:menuNameArray){
            MenuInfo menuInfo = buildMenuInfo(name);
            if(menuInfo == null) continue;

            if(varianceEntity != null) {
                menuInfo.setVarianceNum(varianceInfoDao.getVarianceSize(varianceEntity,menuInfo.getPowerType()));
            }
            menuInfoList.add(menuInfo);
        }
    }

    @Override
    protected MenuInfo buildMenuInfo(String menuName) {
        MenuInfo menuInfo = null;
        // Only EngineCar, Ini, DtcCode, ParameterTest and DynamicTest yield an item; any other
        // power type leaves menuInfo null and the menu omits it.
        PowerType powerType = PowerType.valueOfType(menuName);
        switch (powerType){
            case EngineCar:
                menuInfo = createBasicInfoMenuInfo();
                break;
            case Ini:
                menuInfo = createIniInfoMenuInfo();
                break;
            case DtcCode:
                menuInfo = createDtcMenuInfo();
                break;
            case ParameterTest:
                menuInfo = createParameterTestMenuInfo();
                break;
            case DynamicTest:
                menuInfo = createDynamicTestMenuInfo();
                break;
        }

        if(menuInfo != null) {
            // The power type is kept on the item because the variance counts are later looked up
            // by info.getPowerType().
            menuInfo.setPowerType(powerType);
        }

        return menuInfo;
    }

    @Override
    protected MenuInfo createBasicInfoMenuInfo() {
        // The data string is the route for this item, and the item is enabled only when
        // checkModulePermission allows EngineCar.
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_basic)
                .withNameResId(R.string.detection_menu_label_basic_info)
                .withData("detection$variance$basic_info")
                .withEnable(checkModulePermission(PowerType.EngineCar))
                .build();
    }

    @Override
    protected MenuInfo createIniInfoMenuInfo() {
        // Unlike the basic info item, the icon and label come from the core module's resources.
        return MenuInfo.newBuilder()
                .withIconResId(com.zendador.cloud.platform.strategy.core.R.drawable.ic_menu_detection_ini)
                .withNameResId(com.zendador.cloud.platform.strategy.core.R.string.detection_menu_label_ini_info)
                .withData("detection$variance$ini_info")
                .withEnable(checkModulePermission(PowerType.Ini))
                .build();
    }

    @Override
    protected MenuInfo createDtcMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(com.zendador.cloud.platform.strategy.core.R.drawable.ic_menu_detection_dtc)
                .withNameResId(com.zendador.cloud.platform.strategy.core.R.string.detection_menu_label_dtc_code)
                .withData("detection$variance$dtc_info")
                .withEnable(checkModulePermission(PowerType.DtcCode))
                .build();
    }

    @Override
    protected MenuInfo createDynamicTestMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(com.zendador.cloud.platform.strategy.core.R.drawable.ic_menu_detection_dynamic_test)
                .withNameResId(com.zendador.cloud.platform.strategy.core.R.string.detection_menu_label_dynamic_test)
                .withData("detection$variance$dynamic_test")
                .withEnable(checkModulePermission(PowerType.DynamicTest))
                .build();
    }

    @Override
    protected MenuInfo createParameterTestMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(com.zendador.cloud.platform.strategy.core.R.drawable.ic_menu_detection_parameter_test)
                .withNameResId(com.zendador.cloud.platform.strategy.core.R.string.detection_menu_label_parameter_test)
                .withData("detection$variance$parameter_test")
                .withEnable(checkModulePermission(PowerType.ParameterTest))
                .build();
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> submit(VarianceInfoEntity dataEntity) {
        return DataModelObservable.put((emitter) -> {
            // The request comes from the variance action of VarianceHttpManager's provider and
            // runs through ServiceApiManager with this callback. On success the server's flag and
            // message are copied onto the model; on failure only the flag is set to false, so any
            // earlier message stays.
            ServiceApiManager.getInstance().put(
                    VarianceHttpManager.getInstance()
                            .getApiProvider()
                            .varianceAction().submit(dataEntity)
            ).execute(new Callback<ResponseResult<String>>() {
                @Override
                public void onSuccess(ResponseResult<String> result) {
                    $model().setSuccessful(result.isSuccessful());
                    $model().setMessage(result.getMsg());
                    emitter.onNext($model());
                }

                @Override
                public void onFailure(ErrorResult result) {
                    $model().setSuccessful(false);
                    emitter.onNext($model());
                }
            });
        });
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> checkOut(VarianceInfoEntity dataEntity) {
        // Same flow as submit, but the record goes to the checkOut action.
        return DataModelObservable.put((emitter) -> {
            ServiceApiManager.getInstance().put(
                    VarianceHttpManager.getInstance()
                            .getApiProvider()
                            .varianceAction().checkOut(dataEntity)
            ).execute(new Callback<ResponseResult<String>>() {
                @Override
                public void onSuccess(ResponseResult<String> result) {
                    $model().setSuccessful(result.isSuccessful());
                    $model().setMessage(result.getMsg());
                    emitter.onNext($model());
                }

                @Override
                public void onFailure(ErrorResult result) {
                    $model().setSuccessful(false);
                    emitter.onNext($model());
                }
            });
        });
    }

    /**
     * Looks up the controller registered as carBoxController and reads the assembly from its
     * model; the cast throws ClassCastException if that controller is of another type.
     */
    public String getAssembly(){
        DefaultCarBoxControllerImpl carBoxControl = (DefaultCarBoxControllerImpl)ControllerSupportWrapper.getController("carBoxController");
        return carBoxControl.$model().getAssembly();
    }
}
