package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.DefaultWifiResultInfoAdapter;

import java.util.List;

/**
 * The Wi-Fi page: a switch-on bar while Wi-Fi is off, the network the phone is on, the box networks
 * in range (a tap joins one) and the button that connects the box once the phone is on its network.
 */
public class DefaultCarBoxWifiConnectFragment$ViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_car_box_wifi_connect;

    public final TextView wifiOpenTextView;
    public final TextView connectionTextView;
    public final RecyclerView wifiRecyclerView;
    public final Button connectCarBoxButton;
    protected ExecuteConsumer<WifiResultInfoEntity> wifiSelectedConsumer;
    protected DefaultWifiResultInfoAdapter adapter;
    protected boolean enableSelectWifi = true;

    public DefaultCarBoxWifiConnectFragment$ViewHolder(View view) {
        super(view);
        wifiOpenTextView = view.findViewById(R.id.wifi_connect_open_textView);
        connectionTextView = view.findViewById(R.id.wifi_connect_connection_textView);
        wifiRecyclerView = view.findViewById(R.id.wifi_connect_result_recyclerView);
        connectCarBoxButton = view.findViewById(R.id.wifi_connect_car_box_button);
        adapter = new DefaultWifiResultInfoAdapter(entity -> {
            // One network is joined at a time: taps while joining are ignored.
            if (!enableSelectWifi || wifiSelectedConsumer == null) return;
            setEnableSelectWifi(false);
            adapter.updateConnectionStatus(entity);
            wifiSelectedConsumer.accept(entity);
        });
        wifiRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        wifiRecyclerView.setAdapter(adapter);
        connectCarBoxButton.setEnabled(false);
    }

    public void setConnectCarBoxListener(View.OnClickListener listener) {
        connectCarBoxButton.setOnClickListener(listener);
    }

    public void setWifiHandleListener(View.OnClickListener listener) {
        wifiOpenTextView.setOnClickListener(listener);
    }

    public void setWifiSelectedConsumer(ExecuteConsumer<WifiResultInfoEntity> consumer) {
        this.wifiSelectedConsumer = consumer;
    }

    public void enableWifiView() {
        wifiOpenTextView.setVisibility(View.GONE);
        wifiRecyclerView.setVisibility(View.VISIBLE);
    }

    public void disableWifiView() {
        wifiOpenTextView.setVisibility(View.VISIBLE);
        wifiRecyclerView.setVisibility(View.GONE);
        adapter.set(null);
    }

    public void setConnectionInfo(WifiInfo wifiInfo) {
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID().replace("\"", "");
        connectionTextView.setText(ssid == null
                ? $context().getString(R.string.wifi_connect_label_not_connected)
                : $context().getString(R.string.wifi_connect_label_connected, ssid));
    }

    public void setEnableConnection(boolean enable) {
        connectCarBoxButton.setEnabled(enable);
    }

    public void setWifiScanResults(List<WifiResultInfoEntity> results) {
        adapter.set(results);
    }

    public void setEnableSelectWifi(boolean enable) {
        this.enableSelectWifi = enable;
    }
}
