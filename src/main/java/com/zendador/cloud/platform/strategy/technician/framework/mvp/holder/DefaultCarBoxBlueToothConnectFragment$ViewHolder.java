package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.DefaultBluetoothResultAdapter;

import java.util.List;

/**
 * The Bluetooth page: a switch-on bar while Bluetooth is off and the boxes found (a tap connects
 * one).
 */
public class DefaultCarBoxBlueToothConnectFragment$ViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_car_box_bluetooth_connect;

    public final TextView bluetoothOpenTextView;
    public final RecyclerView resultRecyclerView;
    protected ExecuteConsumer<SearchResult> deviceSelectedConsumer;
    protected final DefaultBluetoothResultAdapter adapter = new DefaultBluetoothResultAdapter() {
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            SearchResult result = getItems().get(position);
            holder.itemView.setOnClickListener(v -> {
                if (deviceSelectedConsumer == null) return;
                try {
                    deviceSelectedConsumer.accept(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };

    public DefaultCarBoxBlueToothConnectFragment$ViewHolder(View view) {
        super(view);
        bluetoothOpenTextView = view.findViewById(R.id.bluetooth_connect_open_textView);
        resultRecyclerView = view.findViewById(R.id.bluetooth_connect_result_recyclerView);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        resultRecyclerView.setAdapter(adapter);
    }

    public void setBluetoothHandleListener(View.OnClickListener listener) {
        bluetoothOpenTextView.setOnClickListener(listener);
    }

    public void setDeviceSelectedConsumer(ExecuteConsumer<SearchResult> consumer) {
        this.deviceSelectedConsumer = consumer;
    }

    public void setBluetoothState(boolean open) {
        bluetoothOpenTextView.setVisibility(open ? View.GONE : View.VISIBLE);
        resultRecyclerView.setVisibility(open ? View.VISIBLE : View.GONE);
        if (!open) adapter.set(null);
    }

    public void setSearchResults(List<SearchResult> results) {
        adapter.set(results);
    }
}
