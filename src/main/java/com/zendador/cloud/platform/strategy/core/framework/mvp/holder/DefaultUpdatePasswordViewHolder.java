package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/* SKELETON */
public class DefaultUpdatePasswordViewHolder extends ViewHolder {
    public DefaultUpdatePasswordViewHolder(View view) {
        super(view);
    }
}
