/*
 * Vehicle home screen where the user picks a series and a model from two spinners and then
 * connects a VCI box. On display the presenter loads data; series lists arrive through
 * onShowSeriesList, and model lists arrive through onShowModelList. Picking a series calls
 * selectSeries, and picking a model calls selectModel. Tapping the box layout checks both
 * selections, subscribes to connection events and starts the device connection, storing the latest
 * event in connectEvent. On the next onResume a CONNECTED event routes to the assembly or vehicle
 * menu and is then cleared.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultVehicleHomeFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultVehicleHomeViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultVehicleHomePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(DefaultVehicleHomePresenterImpl.class)
public class DefaultVehicleHomeFragment extends DefaultTitleBarFragment<DefaultVehicleHomePresenterImpl, CarBoxDataModel> implements IDefaultVehicleHomeFunction.View {

    /**
     * The arguments Bundle is empty; no values are passed to the fragment.
     */
    public static DefaultVehicleHomeFragment newInstance() {
        Bundle args = new Bundle();
        DefaultVehicleHomeFragment fragment = new DefaultVehicleHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected DefaultVehicleHomeViewHolder mViewHolder;
    /**
     * Latest event from the connect subscription; onResume reads it and clears it after
     * navigating.
     */
    private DeviceConnectHelper.ConnectEvent connectEvent;
    /**
     * Handle to the most recent connect subscription, kept so the next tap can dispose it.
     */
    private Disposable connectDisposable;

    /**
     * Lists last pushed by the presenter; the spinner intercept listeners check them to block a
     * spinner with no entries.
     */
    protected List<String> mSeriesList;
    protected List<String> mModelList;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The title bar is hidden on this screen.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultVehicleHomeViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mViewHolder = ViewHolderProviders.of(contentView).get(DefaultVehicleHomeViewHolder.class);

        mViewHolder.carBoxLayout.setOnClickListener( (view) -> {
            // Position 0 counts as nothing selected. For example, with the series spinner at index
            // 0, a tap shows the series tip and returns before any connection is attempted.
            if(mViewHolder.vehicleSeriesSpinner.getSelectedItemPosition() <= 0){
                getUiHelper().showTips(R.string.detection_vehicle_connect_tips_vehicle_series_select);
                return ;
            }

            if(mViewHolder.vehicleModelSpinner.getSelectedItemPosition() <= 0){
                getUiHelper().showTips(R.string.detection_vehicle_connect_tips_vehicle_model_select);
                return ;
            }

            if(connectDisposable != null){
                connectDisposable.dispose();
            }
            // doOnNext records every event. onErrorReturn turns an error into a single
            // CONNECT_FAILURE, so subscribe(), which has no error consumer, never receives an
            // error.
            Disposable d = DeviceConnectHelper.getInstance().subscribeConnectType()
                                                .doOnNext(connectEvent -> this.connectEvent = connectEvent )
                                                .onErrorReturn( throwable ->{
                                                    throwable.printStackTrace();
                                                    return DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE;
                                                } )
                                                .subscribe();
            // Each tap disposes the previous subscription before adding the new one to viewModel.
            connectDisposable = d;
            viewModel.add(d);

            // The subscription is set up before connectDevice is called, so events emitted during
            // the connect call can be observed.
            DeviceConnectHelper.getInstance().connectDevice(getContext(), CarBoxDeviceType.VCI);
        } );

        mViewHolder.vehicleSeriesSpinner.setOnInterceptListener( () -> {
            // When no series list has arrived, the tip is shown and true is returned to intercept
            // the spinner; false lets it behave normally.
            if(Check.isEmpty(mSeriesList)){
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_series_invalid);
                return true;
            }
            return false;
        } );
        mViewHolder.vehicleSeriesSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, matching the tap check, so the leading entry never
                // reaches the presenter.
                if(position <= 0){
                    return;
                }

                // getSelectedItem is cast to String. Any exception, such as a ClassCastException,
                // is only printed, and that selection is dropped.
                try{
                    String seriesValue = (String) mViewHolder.vehicleSeriesSpinner.getSelectedItem();
                    getPresenter().selectSeries(seriesValue);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        mViewHolder.vehicleModelSpinner.setOnInterceptListener( () -> {
            // mModelList stays null after a new series list until onShowModelList runs, so this
            // tip can appear even after a series has been picked.
            if(Check.isEmpty(mModelList)){
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_model_invalid);
                return true;
            }
            return false;
        } );
        mViewHolder.vehicleModelSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position <= 0){
                    return;
                }

                try{
                    String modelValue = (String) mViewHolder.vehicleModelSpinner.getSelectedItem();
                    getPresenter().selectModel(modelValue);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only CONNECTED navigates. For example, CONNECT_FAILURE leaves both the screen and the
        // field unchanged.
        if(connectEvent != null && connectEvent == DeviceConnectHelper.ConnectEvent.CONNECTED){
            ClientFunctionMode functionMode = BoxClientConfig.getInstance().getClientFunctionMode();
            // Assembly mode opens the assembly menu; any other function mode opens the vehicle
            // menu.
            String routerPath = (functionMode == ClientFunctionMode.Assembly) ? "detection$menu$assembly" : "detection$menu$vehicle" ;
            RouterWrapper.newBuilder(this)
                            .setRouterName(routerPath)
                            .build()
                            .start();
            // Cleared after navigating, so coming back to this screen does not open the menu a
            // second time.
            connectEvent = null;
        }
    }

    @Override
    protected void onDisplay() {
        // Each display asks the presenter to load data again.
        getPresenter().loadData();
    }

    @Override
    public void onShowSeriesList(List<String> seriesList){
        mSeriesList = seriesList;
        // Models from the previous series are dropped here, so the model spinner stays blocked
        // until onShowModelList supplies a new list.
        mModelList = null;
        mViewHolder.setVehicleSeriesList(seriesList);
    }

    @Override
    public void onShowModelList(List<String> modelList){
        mModelList = modelList;
        mViewHolder.setVehicleModelList(modelList);
    }

}
