package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.util.Pair;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultUpgradeViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUpgradePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.List;

/**
 * The upgrade menu: the update options of the role's upgrade controller; a tapped one is checked on
 * the update server (a new version is offered, downloaded and upgraded by the presenter).
 */
@RequiresPresenter(DefaultUpgradePresenterImpl.class)
public class DefaultUpgradeFragment extends DefaultTitleBarFragment<DefaultUpgradePresenterImpl, UpgradeDataModel>
        implements IDefaultUpgradeFunction.View {

    protected DefaultUpgradeViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultUpgradeViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultUpgradeViewHolder(contentView);
        viewHolder.setOnItemClick(item -> getPresenter().checkUpdate(item.first, item.second, true));
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.app_info_about_check_update);
    }

    @Override
    protected void onDisplay() {
        getPresenter().loadUpdateItems();
    }

    @Override
    public void showUpdateOptionsList(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> updateOptionList) {
        viewHolder.setUpdateItems(updateOptionList);
    }

    @Override
    public void setEnableAction(ExecuteConsumer<Throwable> consumer) {
        // The presenter only calls enableAction.
    }

    @Override
    public void enableAction(boolean enabled) {
        viewHolder.setEnabled(enabled);
    }
}
