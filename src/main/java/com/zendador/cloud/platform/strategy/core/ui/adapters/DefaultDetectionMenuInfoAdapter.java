package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.event.ForwardMenuEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The detection page's menu: one cell a function (icon, name, the count of variances when there
 * are some); a tapped enabled cell asks the page to forward to its route (the menu's data) through
 * {@link ForwardMenuEvent.Type#MENU_ITEM}. With no menus one row tells why: the ECU is not
 * connected, or it offers no function.
 */
public class DefaultDetectionMenuInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MENU = 0, TYPE_EMPTY = 1;

    protected final List<MenuInfo> menuInfos = new ArrayList<>();
    protected boolean connected;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {return connected;}

    /** Shows these menus in place of the ones shown (none for null). */
    public void set(List<MenuInfo> infos) {
        menuInfos.clear();
        if (infos != null) menuInfos.addAll(infos);
        notifyDataSetChanged();
    }

    public MenuInfo getItem(int position) {return menuInfos.get(position);}

    @Override
    public int getItemViewType(int position) {
        return menuInfos.isEmpty() ? TYPE_EMPTY : TYPE_MENU;
    }

    @Override
    public int getItemCount() {
        return menuInfos.isEmpty() ? 1 : menuInfos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = viewType == TYPE_EMPTY
                ? inflater.inflate(R.layout.item_default_detection_menu_empty, parent, false)
                : inflater.inflate(R.layout.item_default_detection_menu_info, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (menuInfos.isEmpty()) {
            ((TextView) view).setText(connected ? R.string.detection_menu_label_no_function : R.string.detection_menu_label_not_connected);
            return;
        }
        MenuInfo info = menuInfos.get(position);
        ImageView icon = view.findViewById(R.id.menu_icon);
        TextView name = view.findViewById(R.id.menu_name);
        TextView badge = view.findViewById(R.id.menu_variance_num);
        if (info.getIconResId() != 0) icon.setImageResource(info.getIconResId()); else icon.setImageDrawable(null);
        if (info.getNameResId() != 0) name.setText(info.getNameResId()); else name.setText(null);
        badge.setVisibility(info.getVarianceNum() > 0 ? View.VISIBLE : View.GONE);
        badge.setText(String.valueOf(info.getVarianceNum()));
        view.setEnabled(info.isEnable());
        view.setAlpha(info.isEnable() ? 1f : 0.4f);
        view.setOnClickListener(v -> {
            if (info.isEnable() && info.getData() instanceof String) {
                ForwardMenuEvent.create(ForwardMenuEvent.Type.MENU_ITEM).post((String) info.getData());
            }
        });
    }
}
