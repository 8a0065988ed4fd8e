/*
 * Adds a floating menu to the DTC item screen that opens other diagnosis screens for the current
 * fault code. onDisplay asks the presenter to build the menu list. loadFloatMenuList stores that
 * list and asks the presenter to check the intelligent inspection and cloud diagnosis menus for
 * the routed code. Tapping the float icon shows a dialog of menuInfos. Choosing an entry reads the
 * selected DTC and the connected ECU or vehicle from named controllers, adds params by menu type,
 * and routes to the entry's router name.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.View;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcNewItemFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultDtcNewItemPresenterImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.DefaultDiagnosisMenuDialog;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultDtcNewItemPresenterImpl.class)
public class DefaultDtcNewItemFragment extends DefaultDtcItemFragment implements IDefaultDtcNewItemFunction.View {
    /**
     * Fault code from the router. It is passed to the presenter's menu checks and sent as dtcCode
     * for the cloud diagnosis and repository home page entries.
     */
    @RouterParam("code")
    public String code;
    /**
     * Current float menu entries. Each of the three menu callbacks replaces the whole list rather
     * than adding to it, so whichever runs last decides what the dialog shows.
     */
    public List<MenuInfo<DefaultDiagnosisMenuEntity>> menuInfos;
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
        View floatWindowIcon = contentView.findViewById(R.id.diagnosis_float_window_iv);

        // In remote mode the icon is hidden, though its click handler is still set below.
        if (getRemoteModeBridge().isRemoteMode()) {
            floatWindowIcon.setVisibility(View.GONE);
        }

        floatWindowIcon.setOnClickListener(view -> {
            // The dialog opens only once a non-empty menu list has arrived.
            if (menuInfos == null || menuInfos.size() == 0) return;
            DefaultDiagnosisMenuDialog floatMenuDialog = new DefaultDiagnosisMenuDialog( getContext() );
            floatMenuDialog.updateMenuList( menuInfos );
            floatMenuDialog.setOnItemOnClickListener(mItem -> {
                DefaultDiagnosisMenuEntity entity = mItem.getData();

                String routerName = entity.getRouterName();
                // The entry's own params are copied so the puts below leave the menu entry's map
                // unchanged.
                Map<String, String> params = entity.getParam() == null ? null : new HashMap<>(entity.getParam());
                // The DTC currently selected in the dtc controller's model; the auxiliary and
                // inspection cases check it for null before using it.
                DtcInfoEntity dtcInfoEntity = ((RmiDtcController) ControllerSupportWrapper.getController( "dtcController") ).$model().getSelectedItem();

                RmiCarBoxController carBoxController = ((RmiCarBoxController) ControllerSupportWrapper.getController( "carBoxController") );
                ClientFunctionMode clientFunctionMode = BoxClientConfig.getInstance().getClientFunctionMode();
                String ecuSeries, ecuModel, vehicleBrand = "", vehicleSeries = "", vehicleModel = "";
                // Assembly mode takes series and model from the ECU info and leaves the vehicle
                // fields as empty strings. Vehicle mode fills brand, series and model, takes
                // ecuModel from the vehicle info, and sets ecuSeries to an empty string.
                if (ClientFunctionMode.Assembly == clientFunctionMode) {
                    // 组件模式
                    EcuInfoEntity ecuInfoEntity = carBoxController.$model().getEcuInfo();
                    ecuSeries = ecuInfoEntity.ecuSeries;
                    ecuModel = ecuInfoEntity.ecuModel;
                } else {
                    // 车型模式
                    VehicleInfoEntity vehicleInfoEntity = carBoxController.$model().getVehicleInfo();
                    vehicleBrand = vehicleInfoEntity.vehicleBrand;
                    vehicleSeries = vehicleInfoEntity.vehicleSeries;
                    vehicleModel = vehicleInfoEntity.vehicleModel;

                    ecuModel = vehicleInfoEntity.ecuModel;
                    ecuSeries = "";
                }

                RouterWrapper.Builder builder = RouterWrapper.newBuilder( getContext() );
                // Menu types not listed here route with the entry's copied params unchanged.
                switch (entity.diagnosisMenuType) {
                    case AUXILIARY_DIAGNOSIS:
                        // Without a selected DTC this case adds nothing and routes with the
                        // entry's params alone.
                        if (dtcInfoEntity != null) {
                            // Brand, series and model each go under both an Id key and a Name key
                            // with the same string.
                            params.put("vehicleBrandId", vehicleBrand);
                            params.put("vehicleSeriesId", vehicleSeries);
                            params.put("vehicleModelId", vehicleModel);
                            params.put("vehicleBrandName", vehicleBrand);
                            params.put("vehicleSeriesName", vehicleSeries);
                            params.put("vehicleModelName", vehicleModel);
                            params.put("assemblySeries", ecuSeries);
                            params.put("assemblyId", ecuModel);
                            params.put("id", dtcInfoEntity.id);
                            params.put("isErrorCode", "false");
                            params.put("code", dtcInfoEntity.code);
                            params.put("content", dtcInfoEntity.content);
                        }
                        break;
                    case AUX_CLOUD_DIAGNOSIS:
                        // Cloud diagnosis sends the routed code field, while intelligent
                        // inspection below sends the selected DTC's code.
                        params.put("dtcCode", code);
                        params.put("vehicleSeriesName", vehicleSeries);
                        params.put("vehicleModelName", vehicleModel);
                        params.put("assemblySeriesName", ecuSeries);
                        params.put("assemblyName", ecuModel);
                        break;
                    case REPOSITORY_HOME_PAGE:
                        params.put("dtcCode", code);
                        break;
                    case INTELLIGENT_INSPECTION:
                        if (dtcInfoEntity != null) {
                            params.put("dtcCode", dtcInfoEntity.code);
                        }
                        break;
                }
                // The puts above go into a copy of the map from entity.getParam(); that copy is
                // handed to the router here.
                builder.setParams(params);

                builder.setRouterName(routerName)
                        .build()
                        .start();
            });
            floatMenuDialog.show();
        });
    }

    @Override
    protected void onDisplay() {
        // After the parent's display work, asks the presenter to build the float menu list; this
        // view receives menu lists through loadFloatMenuList and the two add callbacks.
        super.onDisplay();
        ((DefaultDtcNewItemPresenterImpl) getPresenter()).initFloatMenuList();
    }

    @Override
    public void showDtcItem(DtcInfoEntity dataModel) {
        super.showDtcItem(dataModel);

    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_dtc_new_item;
    }

    @Override
    public void loadFloatMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> mMenuList) {
        // Stored first, so the dialog has entries even if neither check replaces the list; the two
        // checks then run with the routed code.
        menuInfos = mMenuList;
        ((DefaultDtcNewItemPresenterImpl) getPresenter()).checkIntelligentInspectionMenu( code );
        ((DefaultDtcNewItemPresenterImpl) getPresenter()).checkCloudDiagnosisMenu( code );
    }

    @Override
    public void addIntelligentInspectionMenu(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList)
    {
        this.menuInfos = menuList;
    }

    @Override
    public void addCloudDiagnosisMenu(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList)
    {
        this.menuInfos = menuList;
    }
}
