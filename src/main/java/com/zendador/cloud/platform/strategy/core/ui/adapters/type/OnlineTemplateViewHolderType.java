package com.zendador.cloud.platform.strategy.core.ui.adapters.type;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

/**
 * Rows of the templates the server offers: the template's name and a button that downloads it.
 */
public class OnlineTemplateViewHolderType implements ViewHolderType<TemplateEntity> {

    public interface OnTemplateDownloadListener {
        void onDownload(TemplateEntity entity);
    }

    @Override
    public boolean isMatch(Object item) {
        return item instanceof TemplateEntity;
    }

    @Override
    public BaseViewHolder<TemplateEntity> createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parameter_template_online, parent, false));
    }

    public static class ViewHolder extends BaseTemplateViewHolder<TemplateEntity> {

        private OnTemplateDownloadListener onTemplateDownloadListener;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.item_parameter_template_download).setOnClickListener(v -> {
                if (onTemplateDownloadListener != null) onTemplateDownloadListener.onDownload(data);
            });
        }

        @Override
        protected String getTemplateName(TemplateEntity data) {
            return data.templateName;
        }

        public void setOnTemplateDownloadListener(OnTemplateDownloadListener listener) {
            this.onTemplateDownloadListener = listener;
        }
    }
}
