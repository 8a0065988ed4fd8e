/*
 * Shows CAN messages to send as rows that can each be checked, with the CAN id, the data, and
 * icons for frame type and frame format. The checked CAN ids are kept in selectedArray. On each
 * bind the row's checkbox and entity flag are set from that list while no listener is attached,
 * and then a listener is attached. Each user change posts the current selected messages through
 * CanMessageEvent. set() prunes the kept ids to those present in a non-empty new list.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

import java.util.ArrayList;
import java.util.List;

public class DefaultCanMessageListAdapter extends SimpleListAdapter<CanSendDataInfoEntity> {

    /**
     * Ids of the checked messages; this list, not the entity flags, decides the checkbox state
     * when a row is bound.
     */
    private List<String> selectedArray = new ArrayList<>();

    public DefaultCanMessageListAdapter() {
        super(new ViewHolderType[]{new DefaultType()});
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Unlike the filter adapter, super binds before the listener is removed; bind here never
        // touches the checkbox, so no listener fires during that step.
        super.onBindViewHolder(holder, position);

        // Returns before the item lookup when position equals super.getItemCount(), so
        // getItems().get is never called with that index.
        if(position == super.getItemCount()){
            return;
        }

        CanSendDataInfoEntity targetInfo = getItems().get(position);
        if(holder instanceof DefaultHolder){
            String selectedId = targetInfo.getCanId();
            boolean isSelected = selectedArray.contains(selectedId);

            DefaultHolder defaultHolder = ((DefaultHolder) holder);
            // Detaching first means restoring the state from selectedArray neither edits the list
            // nor posts an event.
            defaultHolder.setOnCheckedChangeListener(null);
            defaultHolder.setSelected(targetInfo, isSelected);
            // Each check or uncheck updates the id list and the entity flag, then posts the
            // selected messages, so subscribers receive every change as it happens.
            defaultHolder.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(isChecked){
                    selectedArray.add(selectedId);
                }else {
                    selectedArray.remove(selectedId);
                }
                targetInfo.setSelected(isChecked);

                // getSelectedMessages reads the entity flags, so the flag must be set on the line
                // above before the post.
                CanMessageEvent.selected().post(getSelectedMessages());
            });

            // A row tap flips the flag by calling setChecked, which runs the listener above and
            // posts the event.
            defaultHolder.itemView.setOnClickListener(v -> {
                DefaultHolder currentHolder = (DefaultHolder) holder;
                currentHolder.setSelected(targetInfo, !targetInfo.getSelected());
            });
        }
    }

    @Override
    public void set(List<CanSendDataInfoEntity> data) {
        // For a null or empty list the kept ids stay as they are; otherwise only ids found in the
        // new data survive. For example, [A, B] with data [B, C] becomes [B].
        if (!Check.isEmpty(data)) {
            List<String> selectedIdList = new ArrayList<>();
            for (CanSendDataInfoEntity setting : data) {
                String selectedId = setting.getCanId();
                if (selectedArray.contains(setting.getCanId())) {
                    selectedIdList.add(selectedId);
                }
            }
            // Entity flags are not set here; they are written from this list when each row is
            // bound.
            selectedArray = new ArrayList<>(selectedIdList);
        }
        super.set(data);
    }

    /**
     * Clears the kept ids only; entity flags and the visible checkboxes change only when the rows
     * are bound again.
     */
    public void resetSelectedArray() {
        this.selectedArray.clear();
    }

    public List<CanSendDataInfoEntity> getSelectedMessages() {
        List<CanSendDataInfoEntity> messages = new ArrayList<>();
        List<CanSendDataInfoEntity> targetItems = getItems();

        for (CanSendDataInfoEntity targetItem : targetItems) {
            if (targetItem.isSelected()) {
                messages.add(targetItem);
            }
        }

        return messages;
    }

    public final static class DefaultType extends ClassViewHolderType<CanSendDataInfoEntity> {

        public DefaultType() {
            super(CanSendDataInfoEntity.class, R.layout.item_default_can_message, DefaultHolder::new);
        }
    }

    public final static class DefaultHolder extends BaseViewHolder<CanSendDataInfoEntity> {

        public final CheckBox selectedCheckBox;
        public final View frameTypeView;
        public final View frameFormatView;
        public final TextView canIdTextView;
        public final TextView canDataTextView;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            this.selectedCheckBox = itemView.findViewById(R.id.selected_checkBox);
            this.frameTypeView = itemView.findViewById(R.id.frame_type_view);
            this.frameFormatView = itemView.findViewById(R.id.frame_format_view);
            this.canIdTextView = itemView.findViewById(R.id.can_id_textView);
            this.canDataTextView = itemView.findViewById(R.id.can_data_textView);
        }

        @Override
        public void bind(CanSendDataInfoEntity data) {
            canIdTextView.setText(data.getCanId());
            canDataTextView.setText(data.getCanData());

            // Compares the raw type code with the DATA and REMOTE codes; any other value clears
            // the background with resource 0.
            if(data.getFrameType() == CanMessageInfoEntity.FrameType.DATA.getTypeCode()){
                frameTypeView.setBackgroundResource(R.drawable.ic_can_frame_type_data);
            }else if(data.getFrameType() == CanMessageInfoEntity.FrameType.REMOTE.getTypeCode()){
                frameTypeView.setBackgroundResource(R.drawable.ic_can_frame_type_remote);
            }else {
                frameTypeView.setBackgroundResource(0);
            }

            // Does the same for the format code, checking STANDARD, then EXTENSION, then falling
            // back to no icon.
            if(data.getFrameFormat() == CanMessageInfoEntity.FrameFormat.STANDARD.getFormatCode()){
                frameFormatView.setBackgroundResource(R.drawable.ic_can_frame_format_standard);
            }else if(data.getFrameFormat() == CanMessageInfoEntity.FrameFormat.EXTENSION.getFormatCode()){
                frameFormatView.setBackgroundResource(R.drawable.ic_can_frame_format_extension);
            }else {
                frameFormatView.setBackgroundResource(0);
            }
        }

        public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            selectedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            });
        }

        /**
         * While a listener is attached, setChecked triggers it before the flag is set here, which
         * matches the order used by the row tap.
         */
        public void setSelected(CanSendDataInfoEntity data, boolean isSelected) {
            selectedCheckBox.setChecked(isSelected);

            data.setSelected(isSelected);
        }
    }
}
