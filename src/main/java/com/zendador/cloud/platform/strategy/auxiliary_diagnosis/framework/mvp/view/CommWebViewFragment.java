/*
 * Web detail page that uses the list-detail layout, left-aligns the title text when a title bar is
 * shown, writes the DTC title passed in by the router into the description view, and loads the
 * inherited url when it is displayed.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisListDetialsViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

/**
 * 用于显示web内容(h5页面,带titleBar,详情)
 * 浏览页面(自定义)
 *
 */
public class CommWebViewFragment extends DefaultAuxCommWebViewFragment {

    @RouterParam("dtcTitle")
    protected String dtcTitle;

    public DefaultAuxDiagnosisListDetialsViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        if (isNeedTitleBar()) {
            titleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return DefaultAuxDiagnosisListDetialsViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayout(View contentLayout) {
        super.onContentLayout(contentLayout);
        viewHolder = new DefaultAuxDiagnosisListDetialsViewHolder(contentLayout);
        // The title is written only when the router supplied one and the layout contains the
        // description view; otherwise the view keeps its layout default.
        if (dtcTitle != null && viewHolder.mTvDesc != null) {
            viewHolder.mTvDesc.setText(dtcTitle);
        }

    }

    @Override
    protected void onDisplay() {
        loadUrl(url);
    }
}
