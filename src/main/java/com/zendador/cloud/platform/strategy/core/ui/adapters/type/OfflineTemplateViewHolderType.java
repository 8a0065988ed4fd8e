package com.zendador.cloud.platform.strategy.core.ui.adapters.type;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

/**
 * Rows of the templates kept on this device: a tap uses the template; the default box makes it the
 * template its test starts with; in edit mode the row's box selects it (for deleting) and the
 * rename button renames it.
 */
public class OfflineTemplateViewHolderType implements ViewHolderType<ParameterTemplateItemEntity> {

    public interface OnTemplateCheckedListener {
        void onChecked(ParameterTemplateItemEntity entity, boolean isChecked);
    }

    public interface OnTemplateRenameListener {
        void onRename(ParameterTemplateItemEntity entity);
    }

    @Override
    public boolean isMatch(Object item) {
        return item instanceof ParameterTemplateItemEntity;
    }

    @Override
    public BaseViewHolder<ParameterTemplateItemEntity> createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parameter_template_offline, parent, false));
    }

    public static class ViewHolder extends BaseTemplateViewHolder<ParameterTemplateItemEntity> {

        private final CheckBox checkBox;
        private final CheckBox defaultCheckBox;
        private final View renameView;
        private boolean editMode;
        private OnTemplateCheckedListener onTemplateCheckedListener;
        private OnTemplateCheckedListener onTemplateDefaultListener;
        private OnTemplateCheckedListener onTemplateSelectedListener;
        private OnTemplateRenameListener onTemplateRenameListener;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_parameter_template_checkBox);
            defaultCheckBox = itemView.findViewById(R.id.item_parameter_template_default_checkBox);
            renameView = itemView.findViewById(R.id.item_parameter_template_rename);
            checkBox.setOnClickListener(v -> {
                if (onTemplateCheckedListener != null) onTemplateCheckedListener.onChecked(data, checkBox.isChecked());
            });
            defaultCheckBox.setOnClickListener(v -> {
                if (onTemplateDefaultListener != null) onTemplateDefaultListener.onChecked(data, defaultCheckBox.isChecked());
            });
            renameView.setOnClickListener(v -> {
                if (onTemplateRenameListener != null) onTemplateRenameListener.onRename(data);
            });
            itemView.setOnClickListener(v -> {
                if (editMode) {
                    checkBox.performClick();
                } else if (onTemplateSelectedListener != null) {
                    onTemplateSelectedListener.onChecked(data, true);
                }
            });
        }

        @Override
        protected String getTemplateName(ParameterTemplateItemEntity data) {
            return data.templateName;
        }

        @Override
        public void bind(ParameterTemplateItemEntity data) {
            super.bind(data);
            checkBox.setChecked(false);
            ParameterTemplateItemEntity defaultTemplate = null;
            for (ParameterTemplateCategory category : ParameterTemplateCategory.values()) {
                if (category.getCategory() == data.category) {
                    defaultTemplate = ParameterTemplateDefaultTableDao.get().queryDefaultParameterTemplate(category);
                }
            }
            defaultCheckBox.setChecked(defaultTemplate != null && defaultTemplate.id == data.id);
        }

        /** In edit mode the selection box and the rename button show, the default box hides. */
        public void setupView(boolean editMode) {
            this.editMode = editMode;
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            renameView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            defaultCheckBox.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }

        public void setOnTemplateCheckedListener(OnTemplateCheckedListener listener) {
            this.onTemplateCheckedListener = listener;
        }

        public void setOnTemplateDefaultListener(OnTemplateCheckedListener listener) {
            this.onTemplateDefaultListener = listener;
        }

        public void setOnTemplateRenameListener(OnTemplateRenameListener listener) {
            this.onTemplateRenameListener = listener;
        }

        public void setOnTemplateSelectedListener(OnTemplateCheckedListener listener) {
            this.onTemplateSelectedListener = listener;
        }
    }
}
