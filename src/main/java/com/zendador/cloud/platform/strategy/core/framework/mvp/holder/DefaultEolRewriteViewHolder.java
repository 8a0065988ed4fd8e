package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/* SKELETON */
public class DefaultEolRewriteViewHolder extends ViewHolder {
    public DefaultEolRewriteViewHolder(View view) {
        super(view);
    }
}
