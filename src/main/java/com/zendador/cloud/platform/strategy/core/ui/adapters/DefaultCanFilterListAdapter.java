/*
 * Shows CAN filter settings as rows that can each be checked. The checked CAN ids are kept in
 * selectedIds, and each entity's selected flag is kept in step with them. Tapping a row or its
 * checkbox updates the flag and the id list together. set() prunes the kept ids to those in the
 * new data, then sets each entity's flag, so a selection survives a reload. getSelectedFilters
 * reads the flags back.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

import java.util.ArrayList;
import java.util.List;

public class DefaultCanFilterListAdapter extends SimpleListAdapter<CanFilterSettingsInfoEntity> {

    /**
     * Ids of the checked filters; set() rebuilds this list and the checkbox listeners update it.
     */
    protected List<String> selectedIds = new ArrayList<>();

    public DefaultCanFilterListAdapter() {
        super(new ViewHolderType[]{new DefaultType()});
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Removes the old listener before super binds, so the setChecked call in bind cannot fire
        // a listener that still belongs to the row this view showed before.
        if (holder instanceof DefaultHolder) {
            ((DefaultHolder) holder).selectedCheckBox.setOnCheckedChangeListener(null);
        }
        super.onBindViewHolder(holder, position);

        // Returns before the item lookup when position equals super.getItemCount(), so
        // getItems().get is never called with that index.
        if(position == super.getItemCount()){
            return;
        }

        CanFilterSettingsInfoEntity targetInfo = getItems().get(position);
        if(holder instanceof DefaultHolder){
            DefaultHolder defaultHolder = ((DefaultHolder) holder);

            // A check adds the id and an uncheck removes its first occurrence. The entity flag
            // then follows the box.
            defaultHolder.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selectedIds.add(targetInfo.getCanId());
                } else {
                    selectedIds.remove(targetInfo.getCanId());
                }
                targetInfo.setSelected(isChecked);
            });

            // A row tap flips the entity's flag and calls setChecked, which runs the listener
            // above, so selectedIds stays in step.
            defaultHolder.itemView.setOnClickListener(v -> {
                DefaultHolder currentHolder = (DefaultHolder) holder;
                currentHolder.setSelected(targetInfo, !targetInfo.getSelected());
            });
        }
    }

    @Override
    public void set(List<CanFilterSettingsInfoEntity> data) {
        // Null is treated as an empty list, which clears every kept selection.
        if (data == null) {
            data = new ArrayList<>();
        }

        // Example: with selectedIds [A, B] and new data [B, C], B is marked selected, C is not,
        // and selectedIds becomes [B].
        List<String> selectedIdList = new ArrayList<>();
        for (CanFilterSettingsInfoEntity setting : data) {
            String selectedId = setting.getCanId();
            if (selectedIds.contains(setting.getCanId())) {
                selectedIdList.add(selectedId);

                setting.setSelected(true);
            } else {
                setting.setSelected(false);
            }
        }

        // Replaces the list, so ids that are absent from the new data are dropped.
        selectedIds = new ArrayList<>(selectedIdList);

        super.set(data);
    }

    /**
     * Reads the entity flags rather than selectedIds, and returns them in list order.
     */
    public List<CanFilterSettingsInfoEntity> getSelectedFilters() {
        List<CanFilterSettingsInfoEntity> selectedFilters = new ArrayList<>();
        List<CanFilterSettingsInfoEntity> targetItems = getItems();

        for (CanFilterSettingsInfoEntity targetItem : targetItems) {
            if (targetItem.isSelected()) {
                selectedFilters.add(targetItem);
            }
        }

        return selectedFilters;
    }

    public static class DefaultType extends ClassViewHolderType<CanFilterSettingsInfoEntity> {

        public DefaultType() {
            super(CanFilterSettingsInfoEntity.class, R.layout.item_default_can_filter, DefaultHolder::new);
        }
    }

    public static class DefaultHolder extends BaseViewHolder<CanFilterSettingsInfoEntity> {

        public final CheckBox selectedCheckBox;
        public final TextView filterIdTextView;
        public final View activeView;
        public final TextView remarkTextView;

        public DefaultHolder(View itemView) {
            super(itemView);

            this.selectedCheckBox = itemView.findViewById(R.id.selected_checkBox);
            this.filterIdTextView = itemView.findViewById(R.id.filter_id_textView);
            this.activeView = itemView.findViewById(R.id.active_view);
            this.remarkTextView = itemView.findViewById(R.id.remark_textView);

            // The active marker starts hidden and becomes visible only when bind or setActive sees
            // an active entity.
            activeView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void bind(CanFilterSettingsInfoEntity data) {
            String filterId = data.getCanId();

            filterIdTextView.setText(filterId);
            remarkTextView.setText(data.getRemark());
            selectedCheckBox.setChecked(data.isSelected());

            activeView.setVisibility(data.isActive() ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Wraps the listener so null is accepted. Even so, the box keeps a wrapper listener
         * attached, which simply does nothing.
         */
        public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            selectedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            });
        }

        /**
         * Setting the checkbox first fires any attached listener, which records the change before
         * the flag is written here.
         */
        public void setSelected(CanFilterSettingsInfoEntity data, boolean isSelected) {
            selectedCheckBox.setChecked(isSelected);
            data.setSelected(isSelected);
        }

        /**
         * Keeps the marker and the entity's active flag in step.
         */
        public void setActive(CanFilterSettingsInfoEntity data, boolean isActive) {
            activeView.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
            data.setActive(isActive);
        }
    }
}
