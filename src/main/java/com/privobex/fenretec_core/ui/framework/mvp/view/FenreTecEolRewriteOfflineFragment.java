/*
 * Flashing screen that takes the "filePath" and "id" router parameters and passes them to
 * FenreTecEolRewriteOfflinePresenterImpl each time it is displayed: the file is shown, and the id
 * becomes the presenter's EOL entity id.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.os.Bundle;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteOfflineFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_core.ui.framework.mvp.presenter.FenreTecEolRewriteOfflinePresenterImpl;

@RequiresPresenter(FenreTecEolRewriteOfflinePresenterImpl.class)
public class FenreTecEolRewriteOfflineFragment extends DefaultEolRewriteOfflineFragment {
    @RouterParam("filePath")
    protected String filePath;
    @RouterParam("id")
    protected String id;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        titleBar.setTitle("刷写");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Router parameters are injected from the activity before super.onCreate, so filePath and
        // id are set before the base class's creation steps run.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        // A null or empty path is skipped, so no file is shown.
        if (filePath != null && !filePath.isEmpty()) {
            ((FenreTecEolRewriteOfflinePresenterImpl) getPresenter()).showEolFile(filePath);
        }
        // "0" and "-1" leave eolEntityId unchanged. Any other id must be an integer string, or
        // Integer.parseInt throws NumberFormatException.
        if (id != null && !id.equals("0") && !id.equals("-1")) {
            ((FenreTecEolRewriteOfflinePresenterImpl) (getPresenter())).eolEntityId = Integer.parseInt(id);
        }
    }
}
