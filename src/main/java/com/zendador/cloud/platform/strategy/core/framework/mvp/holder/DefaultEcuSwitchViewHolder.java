package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/* SKELETON */
public class DefaultEcuSwitchViewHolder extends ViewHolder {
    public DefaultEcuSwitchViewHolder(View view) {
        super(view);
    }
}
