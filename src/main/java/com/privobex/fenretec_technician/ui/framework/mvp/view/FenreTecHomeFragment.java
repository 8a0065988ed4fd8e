/*
 * Vehicle selection home screen. Series are loaded when the screen is shown, and picking a series
 * loads its models. The connect button writes the chosen series and model to FenreTecInfoUtil,
 * subscribes to connection events, and then starts a VCI connection. On the next onResume after a
 * CONNECTED event, the screen opens diagnosis. It also asks for the write-settings permission on
 * Android M and later, and it adds an About action.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_technician.ui.framework.datamodel.VehicleHomeDataModel;
import com.privobex.fenretec_technician.ui.framework.mvp.function.IHomeFunction;
import com.privobex.fenretec_technician.ui.framework.mvp.holder.FenreTecHomeViewHolder;
import com.privobex.fenretec_technician.ui.framework.mvp.presenter.FenreTecVehicleHomePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

/**
 * Description: 车型选择
 */
@RequiresPresenter(FenreTecVehicleHomePresenterImpl.class)
public class FenreTecHomeFragment extends DefaultTitleBarFragment<FenreTecVehicleHomePresenterImpl, VehicleHomeDataModel> implements IHomeFunction.View {

    protected FenreTecHomeViewHolder viewHolder;
    private Disposable disposable;
    /**
     * This holds the latest event from the connect subscription; onResume reads it and then clears
     * it.
     */
    private DeviceConnectHelper.ConnectEvent connectEvent;

    @Override
    protected void initTitleBar(TitleBar bar) {
        super.initTitleBar(bar);
        bar.setTitle("设备连接");
        bar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return FenreTecHomeViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new FenreTecHomeViewHolder(contentView);
        viewHolder.ll_box_connect.setOnClickListener(v -> {
            String sereis = viewHolder.tv_home_series.getText().toString().trim();
            String model = viewHolder.tv_home_model.getText().toString().trim();
            // The text views still showing their placeholder text means no series or model has
            // been chosen yet.
            if (sereis.equals("选择车系") || model.equals("选择车型")) {
                getUiHelper().showToast("请选择车型信息");
                return;
            }
            // Series and model go to the FenreTecInfoUtil singleton before the connection starts.
            FenreTecInfoUtil.get().series = sereis;
            FenreTecInfoUtil.get().model = model;
            //启动设备连接任务
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            // The subscription is set up before connectDevice is called, so the event stream is
            // already observed when the connection starts.
            disposable = DeviceConnectHelper.getInstance()
                    .subscribeConnectType()
                    .doOnNext(connectEvent -> this.connectEvent = connectEvent)
                    //订阅总线
                    .onErrorReturn(e -> {
                        e.printStackTrace();
                        return DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE;
                    })
                    .subscribe();
            DeviceConnectHelper.getInstance().connectDevice(getContext(), CarBoxDeviceType.VCI);
        });

        // Only a SERIES pick loads the models for that series; picks of any other parameter do
        // nothing here.
        viewHolder.setOnParamSelectListener((param, selected) -> {
            switch (param) {
                case SERIES:
                    getPresenter().loadModel(selected);
                    break;

                default:
                    break;
            }
        });
        hideInputKey();
        // Settings.System.canWrite exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(gainActivity())) {
                getUiHelper().showTips("本地连接需要获取修改wifi/蓝牙的系统权限才能正常使用该功能",
                        "拒绝",(dialog, which) -> {
                          dialog.dismiss();
                        },
                        "授权", (dialog, which) -> {
                          Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                          // The package: URI opens the write-settings page for this app.
                          intent.setData(Uri.parse("package:" + gainActivity().getPackageName()));
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          startActivity(intent);
                        }
                        );
            }
        }
        addAboutAppAction();
    }
    @Override
    protected void onDisplay() {
        getPresenter().loadSeries();
    }


    @Override
    public void onResume() {
        super.onResume();
        //判断是否收到连接结果通信事件
        if (connectEvent != null && connectEvent == DeviceConnectHelper.ConnectEvent.CONNECTED) {
            RouterWrapper.newBuilder(this)
                    .setRouterName("vehicle_diagnosis")
                    .build()
                    .start();
            connectEvent = null;
        }
    }

    @Override
    public void onDestroy() {
        // The connect subscription is disposed before super.onDestroy, so no events arrive after
        // the fragment is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 隐藏键盘
     */
    protected void hideInputKey() {
        InputMethodManager inputMethodManager = ((InputMethodManager)
                Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE));
        // peekDecorView returns null if the window has no decor view yet, and then the keyboard is
        // left as it is.
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void loadedSeries(VehicleHomeDataModel dataModel) {
        viewHolder.setSeriesArray(dataModel.getSeriesArray());
    }

    @Override
    public void loadedModel(VehicleHomeDataModel dataModel) {
        // The model text goes back to its placeholder because the old model may not belong to the
        // new series; the connect check then requires a new model pick.
        viewHolder.tv_home_model.setText("选择车型");
        viewHolder.setModelArray(dataModel.getModelArray());
    }

    public void addAboutAppAction(){
        getTitleBar().addAction(new TitleBar.TextAction("关于") {
            @Override
            public void performAction(View view) {
                RouterWrapper.newBuilder(gainActivity())
                        .setRouterName("app$about")
                        .build()
                        .start();
            }
        });
    }
}
