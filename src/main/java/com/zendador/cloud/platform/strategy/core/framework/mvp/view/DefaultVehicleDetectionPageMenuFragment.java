/*
 * Vehicle version of the detection menu page. It inflates a vehicle detail panel into the
 * inherited ECU area, and a click on that panel routes to vehicle connection. Car box data fills
 * the vehicle fields, and the presenter is asked to build menus only when full vehicle info is
 * present.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultVehicleDetectionPageMenuDetailViewHolder;

public class DefaultVehicleDetectionPageMenuFragment extends DefaultSimpleDetectionPageMenuFragment {

    /**
     * Created in onContentLayoutCreated and used in onShowCarBoxData, so car box data must not be
     * shown before the content layout exists.
     */
    DefaultVehicleDetectionPageMenuDetailViewHolder mDetailViewHolder;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    protected void onContentLayoutCreated(View content) {
        super.onContentLayoutCreated(content);
        // Runs after the superclass handler, using the inherited viewHolder to host the detail
        // layout.
        View detailContent = viewHolder.inflateEcuLayout(DefaultVehicleDetectionPageMenuDetailViewHolder.LAYOUT_ID);
        this.mDetailViewHolder = new DefaultVehicleDetectionPageMenuDetailViewHolder( detailContent);
        this.mDetailViewHolder.menuOperationLayout.setOnClickListener(v -> {
            // On failure the router's message is shown as a tip. On success the returned router
            // name is started. The result is cleared in both cases.
            RouterControllerBridge
                    .router()
                    .forward("detection$connect$vehicle")
                    .execute((ExecuteConsumer<RouterDataModel>) routerDataModel -> {
                        if(!routerDataModel.isSuccessful()){
                            getUiHelper().showTips(routerDataModel.getMessage());
                        } else {
                            RouterWrapper.newBuilder(getContext())
                                    .setRouterName(routerDataModel.getRouterName())
                                    .build().start();
                        }

                        routerDataModel.clearResult();
                    });
        });
    }

    @Override
    public void onShowCarBoxData(CarBoxDataModel carBoxDataModel) {
        // Reset comes first, so fields from earlier data never survive a partial update.
        mDetailViewHolder.reset();

        // Null data ends with an empty menu and no vehicle fields set.
        if (carBoxDataModel == null){
            this.onShowMenuInfos(null);
            return;
        }

        // Series and model are shown even when the vehicle info check below fails.
        mDetailViewHolder.setVehicleSeries(carBoxDataModel.getSeries());
        mDetailViewHolder.setVehicleModel(carBoxDataModel.getModel());

        if(carBoxDataModel.getVehicleInfo() == null){
            this.onShowMenuInfos(null);
            return;
        }

        mDetailViewHolder.setVehicleAssembly(carBoxDataModel.getAssembly());
        mDetailViewHolder.setVehicleConfig(carBoxDataModel.getConfig());
        mDetailViewHolder.setVehicleProtocol(carBoxDataModel.getProtocol());
        // EIN and VIN come from the stored target ECU info, not from the car box data model.
        DiagnoseEcuInfoCompat tarEcu = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        mDetailViewHolder.setEin(tarEcu.getEin());
        mDetailViewHolder.setVin(tarEcu.getVin());

        // Menus are built only once every detail field above has been set.
        this.getPresenter().initMenuInfos();
    }
}
