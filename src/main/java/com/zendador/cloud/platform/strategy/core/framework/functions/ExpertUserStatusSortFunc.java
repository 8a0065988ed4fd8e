package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Orders the experts by whom a technician can call: online and idle first, then online and busy,
 * then offline (the server's order kept within each group).
 */
public class ExpertUserStatusSortFunc implements Function<ExpertUserDataModel, ExpertUserDataModel> {

    private static int rank(ExpertUserEntity user) {
        if (!user.isOnline()) {
            return 2;
        }
        return user.isIdle() ? 0 : 1;
    }

    @Override
    public ExpertUserDataModel apply(ExpertUserDataModel model) {
        if (model.getItems() != null) {
            List<ExpertUserEntity> items = new ArrayList<>(model.getItems());
            Collections.sort(items, Comparator.comparingInt(ExpertUserStatusSortFunc::rank));
            model.setItems(items);
        }
        return model;
    }
}
