/*
 * Title-bar fragment whose only behaviour is to supply the layout from
 * FenreTecOneKeyDiagnosisLoadViewHolder.LAYOUT_ID. Its content-created and display hooks do
 * nothing.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecOneKeyDiagnosisLoadViewHolder;

public class FenreTecOneKeyDiagnosisLoadFragment extends DefaultTitleBarFragment {
    protected FenreTecOneKeyDiagnosisLoadViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return FenreTecOneKeyDiagnosisLoadViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {

    }

    @Override
    protected void onDisplay() {

    }
}
