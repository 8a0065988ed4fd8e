/*
 * Password retrieval screen that takes an account value and passes it on to the presenter. The
 * view holder reports the entered account through its listener. An empty value shows an error
 * toast and stops there; any other value goes to retrievePassword. The presenter comes from the
 * RequiresPresenter annotation, and nothing is loaded when the screen is displayed.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultRetrievePasswordFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultRetrievePasswordViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultRetrievePasswordPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultRetrievePasswordPresenterImpl.class)
public class DefaultRetrievePasswordFragment extends DefaultTitleBarFragment<DefaultRetrievePasswordPresenterImpl, ClientUserInfoDataModel> implements IDefaultRetrievePasswordFunction.View{
    /**
     * Package-private, and set only once the content layout has been created.
     */
    DefaultRetrievePasswordViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultRetrievePasswordViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = ViewHolderProviders.of(contentView).get(DefaultRetrievePasswordViewHolder.class);
        viewHolder.setRetrievePasswordListener(new DefaultRetrievePasswordViewHolder.OnRetrievePasswordListener() {
            @Override
            public void retrievePassword(String accountValue) {
                // TextUtils.isEmpty rejects both null and zero-length input, so neither reaches
                // the presenter. Whitespace-only input such as "  " is not empty and is passed on
                // unchanged.
                if(TextUtils.isEmpty(accountValue)){
                    getUiHelper().showToastError(R.string.user_login_tips_account_invalid);
                    return;
                }

                getPresenter().retrievePassword(accountValue);
            }
        });
    }

    @Override
    protected void onDisplay() { }
}
