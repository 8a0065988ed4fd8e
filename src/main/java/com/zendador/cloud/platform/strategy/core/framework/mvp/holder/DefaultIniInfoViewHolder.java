package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/* SKELETON */
public class DefaultIniInfoViewHolder extends ViewHolder {
    public DefaultIniInfoViewHolder(View view) {
        super(view);
    }
}
