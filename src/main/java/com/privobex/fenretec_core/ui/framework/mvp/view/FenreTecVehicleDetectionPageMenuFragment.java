/*
 * Control unit diagnosis menu page that adds an ECU detail panel to the base menu layout and fills
 * it from the shared car box data. Series, model and VIN come from FenreTecInfoUtil, while
 * assembly, config, protocol and EIN come from the data model and the stored target info. The
 * presenter's menu infos are initialized only when vehicle or ECU info is present. Tapping the
 * operation area runs the vehicle connection route and opens the route it returns.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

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
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultSimpleDetectionPageMenuFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;

public class FenreTecVehicleDetectionPageMenuFragment extends DefaultSimpleDetectionPageMenuFragment {
    /**
     * Created in onContentLayoutCreated; onShowCarBoxData calls reset on it without a null check,
     * so car box data must not arrive before the content layout is built.
     */
    DefaultVehicleDetectionPageMenuDetailViewHolder mDetailViewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle("控制单元诊断");
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        super.onContentLayoutCreated(contentLayout);
        // The ECU layout is inflated inside the base holder, then wrapped by a detail holder bound
        // to that view.
        View ecuView = viewHolder.inflateEcuLayout(DefaultVehicleDetectionPageMenuDetailViewHolder.LAYOUT_ID);
        mDetailViewHolder = new DefaultVehicleDetectionPageMenuDetailViewHolder(ecuView);
        // On success the router named in the result is started; on failure its message is shown as
        // tips. In both cases the result is cleared before the consumer returns.
        mDetailViewHolder.menuOperationLayout.setOnClickListener(v -> RouterControllerBridge.router().forward("detection$connect$vehicle")
                .execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
                    if (dataModel.isSuccessful()) {
                        RouterWrapper.newBuilder(getContext())
                                .setRouterName(dataModel.getRouterName())
                                .build().start();
                    } else {
                        getUiHelper().showTips(dataModel.getMessage());
                    }
                    dataModel.clearResult();
                }));
    }

    @Override
    public void onShowCarBoxData(CarBoxDataModel carBoxDataModel) {
        // Reset first so values from earlier data do not remain. Series, model and VIN come from
        // FenreTecInfoUtil, not from carBoxDataModel.
        mDetailViewHolder.reset();
        if (carBoxDataModel != null) {

            //显示车系车型
            mDetailViewHolder.setVehicleSeries(FenreTecInfoUtil.get().series);
            mDetailViewHolder.setVehicleModel(FenreTecInfoUtil.get().model);

            mDetailViewHolder.setVin(FenreTecInfoUtil.get().vin);

            // Vehicle info and ECU info lead to the same display and menu initialization. Only
            // when both are null, or the model itself is null, is an empty menu list shown.
            if (carBoxDataModel.getVehicleInfo() != null) {
                //设置总成、配置、通讯协议
                mDetailViewHolder.setVehicleAssembly(carBoxDataModel.getAssembly());
                mDetailViewHolder.setVehicleConfig(carBoxDataModel.getConfig());
                mDetailViewHolder.setVehicleProtocol(carBoxDataModel.getProtocol());
                // EIN
                DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                mDetailViewHolder.setEin(ecuInfo.getEin());
                getPresenter().initMenuInfos();
            } else if (carBoxDataModel.getEcuInfo() != null) {
                //设置总成、配置、通讯协议
                mDetailViewHolder.setVehicleAssembly(carBoxDataModel.getAssembly());
                mDetailViewHolder.setVehicleConfig(carBoxDataModel.getConfig());
                mDetailViewHolder.setVehicleProtocol(carBoxDataModel.getProtocol());
                // EIN
                DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                mDetailViewHolder.setEin(ecuInfo.getEin());
                getPresenter().initMenuInfos();
            } else {
                onShowMenuInfos(null);
            }
        } else {
            onShowMenuInfos(null);
        }
    }
}
