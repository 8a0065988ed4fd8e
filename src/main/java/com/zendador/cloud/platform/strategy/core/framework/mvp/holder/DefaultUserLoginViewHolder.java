package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/* SKELETON */
public class DefaultUserLoginViewHolder extends ViewHolder {
    public DefaultUserLoginViewHolder(View view) {
        super(view);
    }
}
