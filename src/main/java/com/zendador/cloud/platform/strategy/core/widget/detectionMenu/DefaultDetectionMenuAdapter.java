package com.zendador.cloud.platform.strategy.core.widget.detectionMenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each menu entry's icon, name and enabled state to a button; a tap reports the entry bound
 * to the button at that time.
 */
public class DefaultDetectionMenuAdapter extends RecyclerView.Adapter<DefaultDetectionMenuViewHolder> {

    public interface OnItemClickListener {
        void onClick(MenuInfo<DetectionMenuData> menu);
    }

    protected final List<MenuInfo<DetectionMenuData>> menuInfoList = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DefaultDetectionMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_detection_menu, parent, false);
        return new DefaultDetectionMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DefaultDetectionMenuViewHolder holder, int position) {
        MenuInfo<DetectionMenuData> menuInfo = menuInfoList.get(position);
        holder.setIcon(menuInfo.getIconResId());
        holder.setName(menuInfo.getNameResId());
        holder.setEnabled(menuInfo.isEnable());
        Button button = holder.getButton();
        button.setTag(menuInfo);
        button.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick((MenuInfo<DetectionMenuData>) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuInfoList.size();
    }

    /** Appends the entries; a null or empty list changes nothing. */
    public void addMenuList(List<MenuInfo<DetectionMenuData>> menuList) {
        if (menuList == null || menuList.isEmpty()) {
            return;
        }
        int start = menuInfoList.size();
        menuInfoList.addAll(menuList);
        notifyItemRangeInserted(start, menuList.size());
    }
}
