package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultExpertUserDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

/**
 * The expert users, one row each (name and state); a tapped row goes to the select callback.
 */
public class DefaultExpertUserListAdapter extends SimpleListAdapter<ExpertUserEntity> {

    public DefaultExpertUserListAdapter(ExecuteConsumer<ExpertUserEntity> onSelectExpertUser) {
        super(new ViewHolderType[]{new DefaultType(onSelectExpertUser)});
    }

    public static class DefaultType extends ClassViewHolderType<ExpertUserEntity> {
        public DefaultType(ExecuteConsumer<ExpertUserEntity> onSelect) {
            super(ExpertUserEntity.class, R.layout.item_default_expert_user, itemView -> new DefaultHolder(itemView, onSelect));
        }
    }

    public static class DefaultHolder extends BaseViewHolder<ExpertUserEntity> {
        public final TextView nameTextView;
        public final TextView statusTextView;
        protected final ExecuteConsumer<ExpertUserEntity> onSelect;

        public DefaultHolder(View itemView, ExecuteConsumer<ExpertUserEntity> onSelect) {
            super(itemView);
            this.onSelect = onSelect;
            nameTextView = itemView.findViewById(R.id.expert_user_name_textView);
            statusTextView = itemView.findViewById(R.id.expert_user_status_textView);
        }

        @Override
        public void bind(ExpertUserEntity entity) {
            itemView.setOnClickListener(view -> {
                try {
                    onSelect.accept(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            nameTextView.setText(entity.getRealName() != null ? entity.getRealName() : entity.getDisplayName());
            statusTextView.setText(DefaultExpertUserDetailViewHolder.statusText(entity));
        }
    }
}
