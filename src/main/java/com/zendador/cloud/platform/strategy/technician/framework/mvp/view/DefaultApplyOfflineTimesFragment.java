/*
 * Shows a form where a technician enters a customer number and a number of offline times, checks
 * both fields and passes them to the presenter. The view holder from ViewHolderProviders reports
 * the entered text through a listener that is set once the content layout exists. Validation and
 * number parsing happen here, and the request itself is left to the presenter.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultApplyOfflineTimesFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultApplyOfflineTimesViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultApplyOfflineTimesPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultApplyOfflineTimesPresenterImpl.class)
public class DefaultApplyOfflineTimesFragment
        extends DefaultTitleBarFragment<DefaultApplyOfflineTimesPresenterImpl, ClientUserInfoDataModel>
        implements IDefaultApplyOfflineTimesFunction.View{

    DefaultApplyOfflineTimesViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.user_login_label_apply_offline_times);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultApplyOfflineTimesViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        viewHolder = ViewHolderProviders.of(contentLayout).get(DefaultApplyOfflineTimesViewHolder.class);
        viewHolder.setApplyOfflineTimesListener(new DefaultApplyOfflineTimesViewHolder.OnUserApplyOfflineTimesListener() {
            @Override
            public void applyOfflineTimes(String customerNumber, String times) {
                // If either field is null or empty, the request stops with an error toast and the
                // presenter is not called.
                if (TextUtils.isEmpty(customerNumber) || TextUtils.isEmpty(times)) {
                    getUiHelper().showToastError(R.string.user_login_tips_apply_offline_times_info_invalid);
                } else {
                    final int offlineTimes;
                    // Text that is not a whole number in int range, such as "12a" or "3000000000",
                    // makes parseInt throw. It is answered with a toast and never reaches the
                    // presenter.
                    try {
                        offlineTimes = Integer.parseInt(times);
                    } catch(Exception e) {
                        getUiHelper().showToast("error");
                        return;
                    }
                    getPresenter().applyOfflineTimes(customerNumber, offlineTimes);
                }
            }
        });
    }

    /**
     * Nothing is loaded when the screen is shown; it only waits for input.
     */
    @Override
    protected void onDisplay() {

    }

}
