/*
 * Lists Bluetooth search results, one row per SearchResult, through a single view type bound to
 * the item layout. Each row shows the device name, or its address when the name is missing, and a
 * second line with the device type number and a signal-strength label derived from the result's
 * RSSI.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultBluetoothResultAdapter extends SimpleListAdapter<SearchResult> {

    public DefaultBluetoothResultAdapter() {
        super(new ViewHolderType[]{new DefaultType()});
    }

    public static class DefaultType extends ClassViewHolderType<SearchResult> {
        public DefaultType() {
            // DefaultHolder::new is the factory this type uses to build a holder for each inflated
            // row.
            super(SearchResult.class, R.layout.item_default_bluetooth_search_result, DefaultHolder::new);
        }
    }

    public static class DefaultHolder extends BaseViewHolder<SearchResult> {
        public Context mContext;

        public final ImageView statusLevelImageView;
        public final TextView nameTextView;

        public final TextView name2TextView;

        public DefaultHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            statusLevelImageView = itemView.findViewById(R.id.status_level_imageView);
            nameTextView = itemView.findViewById(R.id.name_textView);
            name2TextView = itemView.findViewById(R.id.name2_textView);
        }

        @Override
        public void bind(SearchResult entity) {
            BluetoothDevice device = entity.device;
            String name = device.getName() == null ? device.getAddress() : device.getName();
            String pairState = "";
            int rssi = entity.rssi;
            // Buckets: above -60 and below 0 is very strong, -70 to -60 inclusive is strong, -80
            // up to but excluding -70 is normal, below -80 is weak, and exactly 0 is paired. For
            // example, -60 fails the first test and is strong, -80 is normal, and -81 is weak. A
            // positive value matches no case and leaves the label empty.
            if (-60 < rssi && rssi < 0) {
                pairState = mContext.getResources().getString(R.string.very_strong);
            } else if (-70 <= rssi && rssi <= -60) {
                pairState = mContext.getResources().getString(R.string.strong);
            } else if (-80 <= rssi && rssi < -70) {
                pairState = mContext.getResources().getString(R.string.normal);
            } else if (rssi < -80) {
                pairState = mContext.getResources().getString(R.string.weak);
            } else if (rssi == 0) {
                pairState = mContext.getResources().getString(R.string.paired);
            }
            nameTextView.setText(name);
            // BluetoothDevice.getType needs API 18, so on older devices the second line is neither
            // shown nor filled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                name2TextView.setVisibility(View.VISIBLE);
                name2TextView.setText(device.getType() + " " + pairState);
            }
        }
    }
}
