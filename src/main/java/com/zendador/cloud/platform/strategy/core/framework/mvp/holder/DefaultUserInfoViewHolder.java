package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/* SKELETON */
public class DefaultUserInfoViewHolder extends ViewHolder {
    public DefaultUserInfoViewHolder(View view) {
        super(view);
    }
}
