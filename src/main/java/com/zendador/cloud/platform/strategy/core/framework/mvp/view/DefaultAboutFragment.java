package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAboutFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultAboutViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAboutPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * The about page: the app's logo and name, its version text and the entries the about controller
 * gives (checking for updates, say).
 */
@RequiresPresenter(DefaultAboutPresenterImpl.class)
public class DefaultAboutFragment extends BaseRemoteFragment<DefaultAboutPresenterImpl, AboutDataModel>
        implements IDefaultAboutFunction.View {

    protected DefaultAboutViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAboutViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultAboutViewHolder(contentView);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.app_info_about_title);
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        getPresenter().initUi();
    }

    @Override
    public void showAppInfo(int drawableRes, int stringRes) {
        // 0: the app has no such resource (the model looks them up by name).
        if (drawableRes != 0) viewHolder.setAppLogo(drawableRes);
        if (stringRes != 0) viewHolder.setAppName(stringRes);
    }

    @Override
    public void showVersionInfos(String versionInfos) {
        viewHolder.setVersionInfos(versionInfos);
    }

    @Override
    public void showMenuItems(List<AboutMenuItemEntity> items) {
        viewHolder.setAboutMenuItems(items);
    }
}
