/*
 * Shows a pull-to-refresh list of expert users that the presenter fetches. The first display and
 * every pull both call queryExpertUserList. The result returns through onShowExpertList, which
 * ends the refresh and fills the lazily built adapter. Tapping a row goes through
 * onSelectExpertUser, which rejects entries without a user name, records a behavior event, and
 * routes to the expert detail screen with the entry's client id.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultExpertUserListPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote.IRemoteUserListBehaviorHanlder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultExpertUserListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseRefreshListFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultExpertUserListPresenterImpl.class)
public class DefaultExpertUserListFragment
        extends BaseRefreshListFragment<DefaultExpertUserListPresenterImpl, ExpertUserDataModel>
        implements IDefaultExpertUserListFunction.View {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.user_expert_label_user_list);
    }

    /**
     * One adapter instance backs the list for the fragment's lifetime, and its row-click callback
     * is onSelectExpertUser.
     */
    protected DefaultExpertUserListAdapter mListAdapter;
    @Override
    protected DefaultExpertUserListAdapter getAdapter() {
        // The adapter is built only on the first call, so the base class and onShowExpertList
        // always get the same adapter back.
        if (mListAdapter == null) {
            mListAdapter = new DefaultExpertUserListAdapter(this::onSelectExpertUser);
        }
        return mListAdapter;
    }

    @Override
    protected void onDisplay() {
        // The first display uses the same query path as a pull-to-refresh.
        this.queryExpertUserList();
    }
    /**
     * 查询所有专家用户
     */
    protected void queryExpertUserList() {
        getPresenter().queryExpertUserList();
    }

    @Override
    public void onShowExpertList(List<ExpertUserEntity> userEntityList) {
        // The refresh indicator is finished before rows are replaced, so a pull-to-refresh spinner
        // stops once the result arrives.
        getRefreshLayout().finishRefresh();
        // The fetched list goes to the adapter returned by getAdapter, which is the one the list
        // is bound to.
        getAdapter().set(userEntityList);
    }

    /**********************************************************************************************
     *    Initialization
     **********************************************************************************************/

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        getRefreshLayout().setEnableRefresh(true);
        // Each pull re-runs the full query, with no paging or incremental load.
        getRefreshLayout().setOnRefreshListener(refreshLayout -> {
            queryExpertUserList();
        });
    }

    protected void onSelectExpertUser(ExpertUserEntity entity) {
        // A null entity, a null user name or an empty user name (length 0) only shows a tip. No
        // event is recorded and no navigation happens.
        if (entity == null || entity.getUserName() == null || entity.getUserName().length() <= 0) {
            getUiHelper().showTips(R.string.user_expert_tips_user_invalid);
            return;
        }
        // The selection event is recorded before navigation starts.
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IRemoteUserListBehaviorHanlder.SelectExpertUser.create(entity))
                .exec();

        // Only the client id is passed to the "user$expert_detail" route, so the detail screen
        // must find the user by that value alone.
        RouterWrapper.newBuilder(getContext())
                .setRouterName("user$expert_detail")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("clientId", entity.getClientId())
                        .build())
                .build().start();
    }
}
