package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;

/** Told of a variance item whose remark the checker changed. */
public interface OnVarianceUpdateListener {
    void onUpdate(VarianceInfoBaseEntity entity);
}
