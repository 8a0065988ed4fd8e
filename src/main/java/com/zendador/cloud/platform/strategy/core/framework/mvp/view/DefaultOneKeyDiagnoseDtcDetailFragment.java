/*
 * Shows the detail of one trouble code from a one-key diagnosis. The view holder supplies the
 * layout and is built when the content view is created. On display, it is filled with the
 * presenter's current code entity.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultOnekeyDiagnoseDtcodeDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnoseDtcDetailPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultOneKeyDiagnoseDtcDetailPresenterImpl.class)
public class DefaultOneKeyDiagnoseDtcDetailFragment
        extends DefaultTitleBarFragment<DefaultOneKeyDiagnoseDtcDetailPresenterImpl, OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseDtcDetailFunction.View {

    @Override
    protected int onBindContentLayoutId() {
        return DefaultOnekeyDiagnoseDtcodeDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.one_key_diagnose_dtcode_detail);
    }

    /**
     * viewHolder is null until onContentLayoutCreated runs, and onDisplay depends on that having
     * happened first.
     */
    public DefaultOnekeyDiagnoseDtcodeDetailViewHolder viewHolder;
    @Override
    protected void onContentLayoutCreated(View contentView) {
        this.viewHolder = new DefaultOnekeyDiagnoseDtcodeDetailViewHolder(contentView);
    }

    @Override
    protected void onDisplay() {
        // The entity comes from the presenter at each display, so the screen shows whatever code
        // the presenter currently holds.
        viewHolder.initView(getPresenter().getCurrentDtcEntity());

    }

}
