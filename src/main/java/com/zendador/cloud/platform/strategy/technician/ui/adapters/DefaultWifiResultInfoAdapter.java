/*
 * Lists scanned Wi-Fi networks, one row per WifiResultInfoEntity, and passes a selection callback
 * to every row holder. updateConnectionStatus marks which entry is connected and refreshes the
 * list. bind then draws each row's name, a signal icon taken from an open or locked icon array by
 * signal level, and a connected tick or a progress spinner based on the entry's connection status.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.content.res.TypedArray;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;

import java.util.List;

public class DefaultWifiResultInfoAdapter extends SimpleListAdapter<WifiResultInfoEntity> {

    public DefaultWifiResultInfoAdapter(ExecuteConsumer<WifiResultInfoEntity> onSelectWifi) {
        super(new ViewHolderType[]{new DefaultType(onSelectWifi)});
    }

    /**
     * Flags as connected every item that is the given entity or has the same Wi-Fi name, and
     * clears the flag on all the others. For example, items A, B and C with an entity named B
     * leave only B flagged. When the list is null or empty, only the passed entity is flagged
     * before the refresh.
     */
    public void updateConnectionStatus(WifiResultInfoEntity entity) {
        List<WifiResultInfoEntity> entities = getItems();
        if (entities != null && entities.size() > 0) {
            for (WifiResultInfoEntity en:entities) {
                if (entity == en ||(entity != null && entity.getWifiName() != null && entity.getWifiName().equals(en.getWifiName()))) {
                    en.setConnectStatus(true);
                }else {
                    en.setConnectStatus(false);
                }
            }
            notifyDataSetChanged();
        }else if (entity != null) {
            entity.setConnectStatus(true);
            notifyDataSetChanged();
        }
    }

    public static class DefaultType extends ClassViewHolderType<WifiResultInfoEntity> {
        public DefaultType(ExecuteConsumer<WifiResultInfoEntity> onSelectWifi) {
            // The lambda captures onSelectWifi, so every holder built for this type gets the same
            // callback.
            super(WifiResultInfoEntity.class, R.layout.item_default_wifi_result_info, itemView -> new DefaultHolder(itemView, onSelectWifi));
        }
    }

    public static class DefaultHolder extends BaseViewHolder<WifiResultInfoEntity> {

        public final ImageView wifiStatusLevelImageView;
        public final TextView wifiNameTextView;
        public final TextView wifiName2TextView;
        public final ImageView wifiStatusConnectedImageView;
        public final ProgressBar wifiStatusConnectProgressBar;

        protected ExecuteConsumer<WifiResultInfoEntity> onSelectWifi;

        public DefaultHolder(View itemView, ExecuteConsumer<WifiResultInfoEntity> onSelectWifi) {
            super(itemView);
            this.onSelectWifi = onSelectWifi;
            wifiStatusLevelImageView = itemView.findViewById(R.id.wifi_status_level_imageView);
            wifiNameTextView = itemView.findViewById(R.id.wifi_name_textView);
            wifiName2TextView = itemView.findViewById(R.id.wifi_name2_textView);
            wifiStatusConnectedImageView = itemView.findViewById(R.id.wifi_status_connected_imageView);
            wifiStatusConnectProgressBar = itemView.findViewById(R.id.wifi_status_connect_progressBar);
        }

        @Override
        public void bind(WifiResultInfoEntity entity) {

            // The listener is set again on each bind, so a click reports the entity this recycled
            // row shows now. An exception from the callback is printed and swallowed.
            itemView.setOnClickListener(view -> {
                if (onSelectWifi != null) {
                    try {
                        onSelectWifi.accept(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            wifiName2TextView.setVisibility(View.GONE);
            wifiNameTextView.setText(entity.getWifiName());

            //显示wifi开始
            TypedArray ar ;
            // Open networks use the plain bar icons and other networks the lock variants. Each
            // array must hold drawables for indices 0 to 4.
            if (entity.isOpenAuth()) {
                ar = itemView.getResources().obtainTypedArray(R.array.ic_signal_wifi_bar);
            }else {
                ar = itemView.getResources().obtainTypedArray(R.array.ic_signal_wifi_bar_lock);
            }
            // calculateSignalLevel with 5 levels gives 0 to 4, and the switch maps each level to
            // the same icon index; any other value keeps index 0.
            int level = WifiManager.calculateSignalLevel(entity.getScanResult().level, 5);
            int index = 0;
            switch (level) {
                case 4:
                    index = 4;
                    break;
                case 3:
                    index = 3;
                    break;
                case 2:
                    index = 2;
                    break;
                case 1:
                    index = 1;
                    break;
                case 0:
                    index = 0;
                    break;
            }
            wifiStatusLevelImageView.setBackgroundDrawable(ar.getDrawable(index));
            // A TypedArray from obtainTypedArray must be recycled, and this happens only after the
            // drawable has been read from it.
            ar.recycle();
            //显示wifi结束


            WifiResultInfoEntity.ConnectionStatus connectionStatus = entity.getConnectionStatus();
            // Connected shows only the tick, connecting shows only the spinner, and any other
            // status hides both, so a recycled row never keeps an old indicator.
            if (connectionStatus == WifiResultInfoEntity.ConnectionStatus.CONNECTED) {
                wifiStatusConnectedImageView.setVisibility(View.VISIBLE);
                wifiStatusConnectProgressBar.setVisibility(View.GONE);
            }else if (connectionStatus == WifiResultInfoEntity.ConnectionStatus.CONNECTING) {
                wifiStatusConnectedImageView.setVisibility(View.GONE);
                wifiStatusConnectProgressBar.setVisibility(View.VISIBLE);
            }else {
                wifiStatusConnectedImageView.setVisibility(View.GONE);
                wifiStatusConnectProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
