package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.dpf.DpfTestTemplateParameterPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

/**
 * The DPF regeneration's parameter page: hosts a {@link DpfTestTemplateParameterPanel} and hands it the
 * template events (read, search, select one, select all, apply a template, keep the parameters of the DPF's
 * test), as the test template page
 * does for its panel. The container reads the panel's selection when the page is left.
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultDpfTestTemplateFragment extends BaseRemoteLazyFragment<DefaultPresenter.Default, DataModel> {

    public static DefaultDpfTestTemplateFragment newInstance(ParameterTemplateCategory category) {
        DefaultDpfTestTemplateFragment fragment = new DefaultDpfTestTemplateFragment();
        fragment.category = category;
        return fragment;
    }

    protected ParameterTemplateCategory category;
    protected DpfTestTemplateParameterPanel parameterPanel;

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_dpf_test_template_parameter;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        parameterPanel = (DpfTestTemplateParameterPanel) getCreatedView().findViewById(R.id.test_template_parameter_panel);
        parameterPanel.setCategory(category);
        registerEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        TestTemplateParameterEvent.readParameters().post();
    }

    protected void registerEvent() {
        TestTemplateParameterEvent.readParameters().register(this, v -> parameterPanel.listParameters());
        TestTemplateParameterEvent.search().register(this, value -> parameterPanel.search(value));
        TestTemplateParameterEvent.selectParameter().register(this, value -> parameterPanel.selectParameter(value.first, value.second));
        TestTemplateParameterEvent.selectAll().register(this, value -> parameterPanel.selectAll(value));
        TestTemplateParameterEvent.selectTemplate().register(this, value -> parameterPanel.selectTemplate(value));
        TestTemplateParameterEvent.filtrateDynamicTestParameters().register(this, value -> parameterPanel.filtrateParameters(value));
    }
}
