package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultMaintenanceScheduleFunction;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.Map;

/**
 * The address of the maintenance schedule page the route asks for, from the platform's page provider: the
 * lists of the signed-in user, an item to edit, or a new item for the connected vehicle (when an ECU is
 * connected) and the given trouble code. Unknown targets show the items to handle.
 */
public class DefaultMaintenanceSchedulePresenterImpl extends BasePresenter<IDefaultMaintenanceScheduleFunction.View>
        implements IDefaultMaintenanceScheduleFunction.Presenter {

    @Override
    public void load(Map<String, Object> params) {
        IMaintenanceScheduleAction action = ServiceApiProvider.getInstance().htmlPageProvider().maintenanceScheduleAction();
        Object target = params.get("target");
        int type = target instanceof Integer ? (Integer) target : -1;
        String url;
        if (type == MaintenanceScheduleType.HISTORY_LIST.ordinal()) {
            url = action.historyList(null);
        } else if (type == MaintenanceScheduleType.EDIT.ordinal()) {
            url = action.edit((String) params.get("itemId"));
        } else if (type == MaintenanceScheduleType.CREATE.ordinal()) {
            String assembly = null, ecuModel = null, vehicleModel = null, vin = null;
            if (Boolean.TRUE.equals(params.get("is_connected_ecu"))) {
                DiagnoseEcuInfoCompat ecu = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                if (ecu != null) {
                    ecuModel = ecu.getEcuModel();
                    vehicleModel = ecu.getVehicleModel();
                    vin = ecu.getVin();
                }
                Object carBox = ControllerSupportWrapper.getController("carBoxController");
                if (carBox instanceof DefaultCarBoxControllerImpl) {
                    CarBoxDataModel model = ((DefaultCarBoxControllerImpl) carBox).$model();
                    assembly = model.getAssembly();
                }
            }
            url = action.create(null, assembly, ecuModel, vehicleModel, vin, (String) params.get("code"));
        } else {
            url = action.handleList(null);
        }
        if (getView() != null) getView().onDisplay(url);
    }
}
