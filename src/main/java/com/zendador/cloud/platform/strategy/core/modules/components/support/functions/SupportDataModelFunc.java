/*
 * Base for data model functions whose isMatch always returns true. Its apply hands the result of
 * copyModel, not the incoming model, to the subclass's accept.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.functions;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.AbstractDataModelFunc;

public abstract class SupportDataModelFunc<M extends DataModel> extends AbstractDataModelFunc<M> {

    @Override
    protected void apply(M dataModel) {
        M copyModel = copyModel(dataModel);
        accept(copyModel);
    }

    protected abstract void accept(M dataModel);

    @Override
    protected boolean isMatch() {
        return true;
    }
}
