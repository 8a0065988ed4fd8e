/*
 * Shows a list of past ECU connections, each filled in with the vehicle series, model and config
 * taken from the car-box controller's vehicle list. When the layout is created it sets up the
 * RecyclerView and adapter. It then reads the vehicle infos cached in the controller's model,
 * fetches them asynchronously if that list is null or empty, and passes the connection records
 * through transformData. A connect-history event runs transformData again against the controller's
 * current model, so a newly saved connection shows up without reopening the page. The controller
 * is looked up lazily and kept in a field.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.EcuHistoryConnectAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class DefaultVehicleEcuSwitchHistoryFragment extends DefaultTitleBarFragment {
    /**
     * Created in onContentLayoutCreated, so transformData must not run before the layout exists.
     */
    protected EcuHistoryConnectAdapter mAdapter;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.page_default_vehicle_ecu_switch_history;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDisplay() {

    }

    /**
     * Vehicle list used for matching; null or empty until the cached model or the async fetch
     * supplies it.
     */
    protected List<VehicleInfoEntity> vehicleInfos;

    @Override
    protected void onContentLayoutCreated(View layout) {
        RecyclerView recyclerView = layout.findViewById(R.id.rcv_history);
        Context context = layout.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new EcuHistoryConnectAdapter();
        recyclerView.setAdapter(mAdapter);

        RmiCarBoxController controller = getController();
        CarBoxDataModel carBoxDataModel = controller.$model();
        vehicleInfos = carBoxDataModel.getVehicleInfos();
        // The fetch is skipped when the model already holds vehicles, and both branches end in
        // transformData.
        if (vehicleInfos == null || vehicleInfos.size() == 0) {
            controller.getVehicleInfos().execute((ExecuteConsumer<CarBoxDataModel>) model -> {
                vehicleInfos = model.getVehicleInfos();
                transformData(model);
            });
        } else {
            transformData(carBoxDataModel);
        }

        // Registered with this fragment as owner; the handler always uses the controller's current
        // model, not the one captured at creation.
        EcuConnectEvent.updateConnectHistory().register(this, (Void v) -> {
            transformData(getController().$model());
        });
    }

    /**
     * Queries the connection records for the model and, for each record that has a protocol,
     * copies series, model and config from each vehicle whose first protocol equals the record's
     * protocol. A later match overwrites an earlier one. Null or empty records, or no vehicles at
     * all, end with null data in the adapter.
     */
    protected void transformData(CarBoxDataModel carBoxDataModel) {
        List<EcuConnectionInfoEntity> dataList = EcuConnectionDefaultTableDao.getInstance().queryEcuConnectList(carBoxDataModel);
        if (dataList != null) {
            int size = dataList.size();
            if (size > 0) {
                int length = 0;
                if (vehicleInfos != null) {
                    length = vehicleInfos.size();
                    if (length == 0)
                        vehicleInfos = carBoxDataModel.getVehicleInfos();
                } else {
                    vehicleInfos = carBoxDataModel.getVehicleInfos();
                }

                if (vehicleInfos != null) {
                    // length stays 0 when the list was just replaced, so it is read again from the
                    // new list; for example, an empty cache replaced by a model list of 3 gives
                    // length 3.
                    if (length > 0 || (length = vehicleInfos.size()) > 0) {
                        for (int i = 0; i < size; i++) {
                            EcuConnectionInfoEntity info = dataList.get(i);
                            if (info == null)
                                continue;

                            String protocol = info.getProtocol();
                            if (protocol == null)
                                continue;

                            String ecuModel = info.getEcuModel();
                            for (int j = 0; j < length; j++) {
                                VehicleInfoEntity vehicleInfo = vehicleInfos.get(j);
                                if (vehicleInfo == null || vehicleInfo.protocols == null || vehicleInfo.protocols.isEmpty())
                                    continue;

                                // A record with a null ecuModel matches vehicles of any ECU model.
                                if (ecuModel != null && !ecuModel.equals(vehicleInfo.ecuModel))
                                    continue;

                                // Only the first protocol entry of a vehicle is compared.
                                VehicleProtocolEntity protocolInfo = vehicleInfo.protocols.get(0);
                                if (protocolInfo != null && protocol.equals(protocolInfo.protocol)) {
                                    info.setVehicleSeries(vehicleInfo.vehicleSeries);
                                    info.setVehicleModel(vehicleInfo.vehicleModel);
                                    info.setVehicleConfig(vehicleInfo.vehicleConfig);
                                }
                            }
                        }
                        mAdapter.setData(dataList);
                        return;
                    }
                }
            }
        }
        // Reached for null or empty records or an empty vehicle list, which clears the shown
        // history.
        mAdapter.setData(null);
    }

    protected RmiCarBoxController controller;

    /**
     * Resolved by the "carBoxController" key on first use and reused afterwards.
     */
    protected RmiCarBoxController getController() {
        if (controller == null) {
            controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return controller;
    }

}
