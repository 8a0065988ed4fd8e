/*
 * Validates an old, new and confirmation password typed into the view holder and hands a valid
 * pair to the presenter. Checks run in a fixed order, and the first failure shows a toast and
 * stops. When no logged-in user is stored at display time, it opens the login route and leaves
 * this screen.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpdatePasswordFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultUpdatePasswordViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUpdatePasswordPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultUpdatePasswordPresenterImpl.class)
public class DefaultUpdatePasswordFragment
        extends DefaultTitleBarFragment<DefaultUpdatePasswordPresenterImpl, DefaultDataModel>
        implements IDefaultUpdatePasswordFunction.View{

    /**
     * Created in onContentLayoutCreated; the click handler reads all three inputs from it.
     */
    public DefaultUpdatePasswordViewHolder viewHolder;

    public DefaultUpdatePasswordFragment() {
        super();
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultUpdatePasswordViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View layoutView) {
        viewHolder = new DefaultUpdatePasswordViewHolder(layoutView);
        viewHolder.update_password_change_button
                .setOnClickListener(v -> {
                    // Order of checks is old empty, new empty, length rule, old equals new, and
                    // confirmation mismatch. For example, old "abc12345" and new "abc12345" pass
                    // the first three checks when the length is allowed, then stop at the
                    // same-password toast.
                    String oldPwd = viewHolder.getOldPassword();
                    if (TextUtils.isEmpty(oldPwd)){
                        getUiHelper().showToast(R.string.update_password_tips_old_password_can_not_null);
                        return ;
                    }

                    String password = viewHolder.getNewPassword();
                    if (TextUtils.isEmpty(password)){
                        getUiHelper().showToast(R.string.update_password_tips_new_password_can_not_null);
                        return ;
                    }
                    // The length rule lives in the view holder; its tip text is built from the
                    // holder with this fragment's resources.
                    if (viewHolder.isNonCompliance(password.length())){
                        getUiHelper().showToast(
                                viewHolder.getPswLengthTips(getResources(), R.string.update_password_tips_error_password_tips)
                        );
                        return ;
                    }
                    if (oldPwd.equals(password)){
                        getUiHelper().showToast(R.string.update_password_tips_old_new_password_same);
                        return ;
                    }

                    String surePassword = viewHolder.getSurePassword();
                    // The new password is the receiver, so a null confirmation simply fails the
                    // match instead of throwing.
                    if (!password.equals(surePassword)){
                        getUiHelper().showToast(R.string.update_password_tips_not_same_twice);
                        return ;
                    }

                    // Reached only when every check passes.
                    getPresenter().update(oldPwd, password);
                });
    }

    @Override
    protected void onDisplay() {
        // A missing stored login record means there is no user whose password can be changed, so
        // the screen redirects at once.
        LoginInfoEntity userLoginInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        if (userLoginInfo == null){
            updateState();
        }
    }

    @Override
    public void updateState() {
        // Opens the login route first and then pops this screen. Part of the View contract, so it
        // is also exposed to the presenter.
        Router.startActivity(getContext(), "user$login");
        onBackPressed();
    }
}
