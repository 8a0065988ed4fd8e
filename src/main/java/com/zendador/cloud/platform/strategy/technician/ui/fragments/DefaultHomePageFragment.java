package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.technician.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The technician's home outside vehicle mode: the box card. Once the box is connected the
 * detection menu of the client's mode opens (assembly: the ECU connect, else the vehicle menu).
 */
public class DefaultHomePageFragment extends Fragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private DeviceConnectHelper.ConnectEvent connectEvent;
    private Disposable connectDisposable;

    public static DefaultHomePageFragment newInstance() {
        DefaultHomePageFragment fragment = new DefaultHomePageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default_home_page, container, false);
        view.findViewById(R.id.home_page_car_box_layout).setOnClickListener(v -> {
            if (connectDisposable != null) {
                disposables.remove(connectDisposable);
            }
            connectDisposable = DeviceConnectHelper.getInstance().subscribeConnectType().subscribe(event -> connectEvent = event);
            disposables.add(connectDisposable);
            DeviceConnectHelper.getInstance().connectDevice(getContext(), CarBoxDeviceType.VCI);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectEvent == DeviceConnectHelper.ConnectEvent.CONNECTED) {
            connectEvent = null;
            boolean assembly = BoxClientConfig.getInstance().getClientFunctionMode() == ClientFunctionMode.Assembly;
            RouterWrapper.newBuilder(this).setRouterName(assembly ? "detection$menu$assembly" : "detection$menu$vehicle").build().start();
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
