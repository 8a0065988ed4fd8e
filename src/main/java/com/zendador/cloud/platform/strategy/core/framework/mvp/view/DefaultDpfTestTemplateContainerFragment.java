/*
 * Hosts a DefaultDpfTestTemplateFragment for the DynamicTest category in the fragment_content
 * child container. On back, it copies that fragment's selected parameter items into the model of
 * the "dpfController" controller before leaving.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class DefaultDpfTestTemplateContainerFragment extends DefaultTitleBarFragment {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getString(R.string.title_dpf_param));
    }

    @Override
    protected void onDisplay() {

    }

    /**
     * Created once and kept, so onBackPressed can read its parameter panel; it is null until
     * onViewCreated has run.
     */
    protected DefaultDpfTestTemplateFragment fragment;

    @Override
    protected int onBindContentLayoutId() {
        return 0;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {

    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // Reuses the existing instance when the view is recreated, and replace keeps exactly one
        // child in the container.
        if (fragment == null) {
            fragment = DefaultDpfTestTemplateFragment.newInstance(ParameterTemplateCategory.DynamicTest);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, fragment);
        ft.commit();
    }

    @Override
    protected void onBackPressed() {
        RmiDpfController controller = (RmiDpfController) ControllerSupportWrapper.getController("dpfController");
        // Clearing before addAll replaces the earlier selection instead of appending to it, so
        // repeated visits do not duplicate items; the copy runs before super.onBackPressed so the
        // model is updated before leaving.
        controller.$model().selectedParamItems.clear();
        TestTemplateDataModel dataModel = fragment.parameterPanel.getPresenter().$model().getDataModel();
        List<ParameterItemModel> list = dataModel.getSelectedParamItems();
        controller.$model().selectedParamItems.addAll(list);
        super.onBackPressed();
    }

}
