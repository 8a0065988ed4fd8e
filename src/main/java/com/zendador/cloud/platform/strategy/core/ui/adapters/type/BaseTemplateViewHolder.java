package com.zendador.cloud.platform.strategy.core.ui.adapters.type;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;

/**
 * A row of the parameter template list: the template's name, and the template it shows.
 */
public abstract class BaseTemplateViewHolder<T> extends BaseViewHolder<T> {

    protected final TextView nameTextView;
    protected T data;

    public BaseTemplateViewHolder(View itemView) {
        super(itemView);
        nameTextView = itemView.findViewById(R.id.item_parameter_template_name_textView);
    }

    @Override
    public void bind(T data) {
        this.data = data;
        nameTextView.setText(getTemplateName(data));
    }

    protected abstract String getTemplateName(T data);
}
