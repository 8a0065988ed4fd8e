/*
 * Lists diagnosis menu entries as buttons in a RecyclerView, with each row using the shared
 * DefaultDetectionMenuViewHolder. Entries are held in menuInfoList and changed through addMenu,
 * addMenuList, resetMenuList and removeMenu, each of which notifies the RecyclerView of the
 * change. A tap on a row's button is passed to the registered OnItemClickListener together with
 * the MenuInfo bound to that button.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DefaultDiagnosisMenuAdapter extends RecyclerView.Adapter<DefaultDetectionMenuViewHolder> {

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(MenuInfo<DefaultDiagnosisMenuEntity> menu);
    }

    /**
     * The adapter's own list. Entries are added to it or cleared from it, and the list object
     * itself is never replaced.
     */
    protected List<MenuInfo<DefaultDiagnosisMenuEntity>> menuInfoList = new ArrayList<>();

    public DefaultDiagnosisMenuAdapter() {
        super();
    }

    @Override
    public DefaultDetectionMenuViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_dtc_detection_menu, parent, false);
        return new DefaultDetectionMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DefaultDetectionMenuViewHolder holder, int position) {
        MenuInfo<DefaultDiagnosisMenuEntity> menuInfo = menuInfoList.get(position);

        // Icon, name and enabled state are set from the MenuInfo on every bind, so a recycled row
        // is fully overwritten.
        holder.setIcon(menuInfo.getIconResId());
        holder.setName(menuInfo.getNameResId());
        holder.setEnabled(menuInfo.isEnable());

        Button button = holder.getButton();
        button.setTextColor(button.getContext().getResources().getColor(R.color.navigation_menu_white));

        if (button != null) {
            // The item is kept on the button's tag and read back at click time, so a recycled
            // button reports the MenuInfo bound last rather than a captured position. The listener
            // field is also read at click time, so it may be set after binding.
            button.setTag(menuInfo);
            button.setOnClickListener(view -> {
                MenuInfo<DefaultDiagnosisMenuEntity> menuInfoTmp = (MenuInfo<DefaultDiagnosisMenuEntity>) view.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(menuInfoTmp);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return menuInfoList.size();
    }

    public void addMenu(MenuInfo<DefaultDiagnosisMenuEntity> menu) {
        if (menu == null) {
            return;
        }

        // The size before adding is the new item's index; for example, three existing entries give
        // an insert at index 3.
        int start = menuInfoList.size();
        menuInfoList.add(menu);
        notifyItemInserted(start);
    }

    public void addMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList) {
        if (menuList == null || menuList.size() <= 0) {
            return;
        }

        // With three existing entries and two new ones, the inserted range starts at 3 with a
        // count of 2.
        int start = menuInfoList.size();
        menuInfoList.addAll(menuList);
        notifyItemRangeInserted(start, menuList.size());
        notifyDataSetChanged();
    }

    public void resetMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList) {
        // A null or empty argument leaves the adapter empty. Otherwise the elements are copied
        // into the adapter's own list, so later changes to the caller's list object do not affect
        // it.
        menuInfoList.clear();
        if (menuList != null && menuList.size() > 0) {
            menuInfoList.addAll(menuList);
        }
        notifyDataSetChanged();
    }

    /**
     * index must lie between 0 and the current size minus one, otherwise List.remove throws.
     */
    public void removeMenu(int index) {
        notifyItemRemoved(index);
        menuInfoList.remove(index);
    }
}
