/*
 * Connection-type selection screen. The annotation binds the FenreTec presenter, which builds the
 * list of tabs, and the title bar shows a centered fixed title.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultCarBoxConnectFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_technician.ui.framework.mvp.presenter.FenreTecCarBoxConnectPresenterImpl;

/**
 * Title: FenreTecCarBoxConnectFragment
 * Package: com.privobex.fenretec_technician.ui.framework.mvp.view
 * Description: 诊断仪连接类型选择界面
 */
@RequiresPresenter(FenreTecCarBoxConnectPresenterImpl.class)
public class FenreTecCarBoxConnectFragment extends DefaultCarBoxConnectFragment {
    @Override
    protected void initTitleBar(TitleBar bar) {
        // super runs first, so the title and gravity set below replace any title the base class
        // sets.
        super.initTitleBar(bar);
        bar.setTitle("连接方式");
        bar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }
}
