/*
 * Carries the upgrade switch and a list that pairs each set of update options with the
 * UpdateInfoEntity subclass used for it.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import android.util.Pair;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.List;

public class UpgradeDataModel extends DataModel {
    boolean enable;

    private List<Pair<DefaultUpdateOptions,Class<? extends UpdateInfoEntity>>> items;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> getItems() {
        return items;
    }

    /** The clients pass lists of their own options types; a pair is only read, so it is kept as is. */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends Pair<? extends DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> classes) {
        // The double cast through List<?> stores the caller's own list object without copying it,
        // so later changes the caller makes to that list show through getItems.
        this.items = (List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>>) (List<?>) classes;
    }
}
