/*
 * Entry page for diagnosis that works through the car box controller's shared model. On layout
 * creation it writes series and model into that model, sets the labels, and starts loading vehicle
 * infos. Its menu list holds diagnosis and one-key entries. A click stores a detection type for
 * known routes before passing the item to the presenter. Each resume clears the ECU-connected flag
 * in FenreTecInfoUtil.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDetectionMenuFragment;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecVehicleDiagnosisViewHolder;
import com.privobex.fenretec_core.ui.framework.mvp.presenter.FenreTecVehicleDiagnosisPresenterImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Diagnosis home page. It shows series, model and VIN from FenreTecInfoUtil, loads vehicle infos
 * and offers the diagnosis and one-key menus.
 */
@RequiresPresenter({FenreTecVehicleDiagnosisPresenterImpl.class})
public class FenreTecVehicleDiagnosisFragment extends DefaultAuxDetectionMenuFragment {

    // Looked up by name in onContentLayoutCreated, which loadVehicleInfo relies on having run
    // first.
    private RmiCarBoxController controller;

    private FenreTecVehicleDiagnosisViewHolder viewHolder;

    @Override
    protected boolean isShowNetworkLatency() {
        return false;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        titleBar.setTitle(R.string.text_diagnosis);
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel model = controller.$model();

        viewHolder = new FenreTecVehicleDiagnosisViewHolder(contentLayout);

        // Written into the controller's shared model as well as onto the labels; the VIN is only
        // displayed.
        model.setSeries(FenreTecInfoUtil.get().series);
        model.setModel(FenreTecInfoUtil.get().model);

        viewHolder.tvCarSeriesLabel.setText("车系 :" + FenreTecInfoUtil.get().series);
        viewHolder.tvCarModelLabel.setText("车型 : " + FenreTecInfoUtil.get().model);
        viewHolder.tvCarVinLabel.setText("VIN : " + FenreTecInfoUtil.get().vin);

        viewHolder.btnDiagnosisFinish.setOnClickListener(v -> onBackPressed());

        loadVehicleInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so coming back to this page leaves the ECU marked as not
        // connected until the flag is set again.
        FenreTecInfoUtil.get().isConnectedEcu = false;
    }

    protected void loadVehicleInfo() {
        // The controller's getVehicleInfos result is bridged into an Observable that emits each
        // model it receives; the consumer below is passed to execute on what
        // DataModelObservable.put returns.
        DataModelObservable.put(Observable.create(new ObservableOnSubscribe<CarBoxDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<CarBoxDataModel> e) throws Exception {
                controller.getVehicleInfos().execute(new CarBoxResultConsumer<CarBoxDataModel>() {
                    @Override
                    public void accept(CarBoxDataModel model) throws Exception {
                        e.onNext(model);
                    }
                });
            }
        })).execute(new CarBoxResultConsumer<CarBoxDataModel>() {
            @Override
            public void accept(CarBoxDataModel dataModel) throws Exception {
                // Both locals come from the same getter, so when the list is null or empty the
                // branch stores that same list back and builds the select node by converting it.
                List<VehicleInfoEntity> list = dataModel.getVehicleInfos();
                List<VehicleInfoEntity> currentList = dataModel.getVehicleInfos();
                if (currentList == null || currentList.size() == 0) {
                    dataModel.setVehicleInfos(list);
                    dataModel.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(list));
                }
            }
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return FenreTecVehicleDiagnosisViewHolder.LAYOUT_ID;
    }

    @Override
    public void onShowMenuList() {
        viewHolder.showMenuList(getMenuInfoList());
        // The detection type is saved before the presenter handles the click. The connect route
        // saves Diagnosis, the rewrite route saves Rewrite, and any other route, such as one-key,
        // saves nothing.
        viewHolder.setOnMenuClickListener(menuInfo -> {
            if (menuInfo.getData().getRouterName().equals("detection$connect$vehicle")) {
                ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
            }
            if (menuInfo.getData().getRouterName().equals("detection$rewrite$vehicle")) {
                ClientSettingsAgency.save_target_info(DetectionType.Rewrite);
            }
            this.getPresenter().onMenuClick(menuInfo);
        });
    }

    @Override
    public void onCheckBoxFailure(String error) {
        // Only the progress indicator is closed; the error text is not shown.
        getUiHelper().dismissProgress();
    }

    /**
     * 车型主页菜单
     */
    @Override
    protected List<MenuInfo<DetectionMenuData>> getMenuInfoList() {
        // Each entry's router name is what the click listener in onShowMenuList compares:
        // diagnosis uses the connect route, one-key its own route.
        ArrayList<MenuInfo<DetectionMenuData>> menuInfoList = new ArrayList<>();
        menuInfoList.add(createMenuInfo(R.drawable.ic_menu_vehicle_diagnosis, R.string.menu_detection_diagnosis, true,
                new DetectionMenuData().setRouterName("detection$connect$vehicle")
        ));
        menuInfoList.add(createMenuInfo(R.drawable.ic_menu_vehicle_rewrite, R.string.menu_one_key_diagnosis, true,
                new DetectionMenuData().setRouterName("detection$one_key")
        ));
        return menuInfoList;
    }

}
