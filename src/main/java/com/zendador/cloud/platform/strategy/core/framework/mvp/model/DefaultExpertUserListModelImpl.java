/*
 * Supplies the expert user list screen with the injected expert user controller's user list.
 * ExpertUserStatusSortFunc processes the list before the consumer sees it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.ExpertUserStatusSortFunc;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.Observable;

/**
 * <b>功能描述：</b><br/>
 * <li>专家用户列表下界面更新模型实现<br/>
 */
public class DefaultExpertUserListModelImpl extends DefaultModel<ExpertUserDataModel>
        implements IDefaultExpertUserListFunction.Model{

    /**
     * Injected under the name "expertUserController", the same name the detail screen's model
     * uses.
     */
    @ControllerInject(name = "expertUserController")
    protected RmiExpertUserController controller;

    public DefaultExpertUserListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiExpertUserController getController() {
        return controller;
    }

    @Override
    public void queryExpertUserList(ExecuteConsumer<ExpertUserDataModel> consumer) {
        // The transform step adds a map, so ExpertUserStatusSortFunc is applied to every
        // ExpertUserDataModel the query emits. The consumer receives its output, not the raw query
        // result.
        getController()
                .queryUserList()
                .transform((Observable<ExpertUserDataModel> observable)->
                    observable.map(new ExpertUserStatusSortFunc())
                )
                .execute(consumer);
    }
}
