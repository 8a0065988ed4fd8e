package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultSimpleDetectionPageMenuFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance.DefaultVarianceManagementPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * The checker's variance management: the ECU's functions, each with the number of variances noted
 * on it (a tap opens its variance page); the title bar's menu submits the check or checks it out.
 */
@RequiresPresenter(DefaultVarianceManagementPresenterImpl.class)
public class DefaultVarianceManagementFragment extends DefaultSimpleDetectionPageMenuFragment<DefaultVarianceManagementPresenterImpl> {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_menu_label_variance_management);
        getTitleBarDelegate().enableMoreMenuAction();
        addMenuItem(R.string.variance_label_submit, () -> getPresenter().submit());
        addMenuItem(R.string.variance_label_check_out, () -> getPresenter().checkOut());
    }

    @Override
    protected void addShareCsvMenuItem() {
        // The variance page shares no data file.
    }

    private void addMenuItem(int text, Runnable action) {
        PopMenuItem item = new PopMenuItem();
        item.setContent(getString(text));
        item.setAction(obj -> action.run());
        getTitleBarDelegate().getMenuWrapper().addMenuItem(item);
    }
}
