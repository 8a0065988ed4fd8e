/*
 * Screen for connecting the remote diagnostic device. The router injects the vin parameter when
 * the fragment is created. Tapping the car box layout uses the cached VIN if none was passed,
 * shows a tip if it is still empty, and otherwise asks the presenter to connect. The presenter
 * answers through connectSuccess, which finishes the host activity, or connectFail, which shows
 * the error and goes back.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGConnectFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGConnectPresenterImpl;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * <p> 远程诊断设备连接 </p>
 * <p> Remote diagnostic equipment connection.</p>
 */
@RequiresPresenter(DefaultVHGConnectPresenterImpl.class)
public class DefaultVHGConnectFragment extends DefaultTitleBarFragment<DefaultVHGConnectPresenterImpl, VHGConnectDataModel>
        implements IDefaultVHGConnectFunction.View {

    /**
     * Filled from the routing parameter named vin during onCreate. It may stay null, and then the
     * click handler reads the cached VIN instead.
     */
    @RouterParam("vin")
    protected String vin;

    public static DefaultVHGConnectFragment newInstance() {
        return new DefaultVHGConnectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the host activity's route parameters into this fragment's annotated fields, so
        // vin is set before any click can happen.
        Router.inject(gainActivity(), this);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.vhg_device_connection);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.vhg_fragment_default_home_page;
    }

    @Override
    protected void onDisplay() { }

    @Override
    protected void onContentLayoutCreated(View containerView) {
        TextView tvTips = (TextView) containerView.findViewById(R.id.tv_btn_tips);
        tvTips.setText(R.string.vhg_text_connect);

        containerView.findViewById(R.id.car_box_layout).setOnClickListener(v -> {
            // Example: opened without a vin parameter, the first tap copies the VIN cached by
            // VHGCacheManager into the field. Later taps reuse that value without reading the
            // cache again.
            if(Check.isEmpty(vin)) {
                vin = VHGCacheManager.getInstance().getVin();
            }
            if(Check.isEmpty(vin)) {
                getUiHelper().showTips(R.string.vhg_device_connect_vin_empty_tips);
            }else {
                getPresenter().connectVHG(vin);
            }
        });
    }

    @Override
    public void connectSuccess() {
        // Finishes the whole hosting activity, not just this fragment.
        gainActivity().finish();
    }

    @Override
    public void connectFail(String msg) {
        getUiHelper().showToastError(msg);
        // After the error toast the screen navigates back, leaving the connection page.
        onBackPressed();
    }
}
