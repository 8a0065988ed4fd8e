/*
 * Defines a three-method contract for listing EOL files: Model queries, Presenter triggers and
 * View shows the list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

import java.util.List;

public interface IDefaultEolFilePickerFunction {
    interface Model {

        /**
         * Unlike the neighbouring Model contracts, this one does not extend IDefaultModel and
         * reports through a Callback wrapping a ResponseResult, not an ExecuteConsumer.
         */
        void queryItems(Callback<ResponseResult<List<EolFileEntity>>> callback);

    }

    interface Presenter {

        void queryItems();

    }

    /**
     * Extends IBaseView rather than IDefaultView, so it is not tied to a data model type.
     */
    interface View extends IBaseView {

        void onShowItems(List<EolFileEntity> data);
    }
}
