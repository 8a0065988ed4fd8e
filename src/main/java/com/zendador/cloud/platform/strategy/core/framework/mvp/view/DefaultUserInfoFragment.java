/*
 * Shows the current user's information. The presenter is asked to load it each time the screen is
 * displayed, and the result comes back through showUser into the view holder.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultUserInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUserInfoPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultUserInfoPresenterImpl.class)
public class DefaultUserInfoFragment
        extends DefaultTitleBarFragment<DefaultUserInfoPresenterImpl, UserInfoDataModel>
        implements IDefaultUserInfoFunction.View{

    DefaultUserInfoViewHolder viewHolder;

    public DefaultUserInfoFragment() {
        super();
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultUserInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View layoutView) {
        // Obtains the holder through ViewHolderProviders for the inflated layout instead of
        // constructing it directly.
        viewHolder = ViewHolderProviders.of(layoutView).get(DefaultUserInfoViewHolder.class);
    }

    @Override
    protected void onDisplay() {
        // Loading happens on each display, not only at creation.
        getPresenter().get();
    }

    @Override
    public void showUser(IUserInfoEntity dataModel) {
        // Requires onContentLayoutCreated to have run, since the holder is set there.
        viewHolder.onShowLoginInfo(dataModel);
    }

}
