package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultParameterTemplateViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplatePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.ParameterTemplateCreateDialogFactory;
import com.zendador.cloud.platform.strategy.core.ui.adapters.ParameterTemplateListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameter templates of one test (category): the local ones (tab 0: a tap hands the template to the test
 * screen, which applies its parameters; the title bar's edit action selects some to delete or rename one) and
 * the server's (tab 1: each can be downloaded into the local ones).
 */
@RequiresPresenter(DefaultParameterTemplatePresenterImpl.class)
public class DefaultParameterTemplateFragment
        extends BaseRemoteFragment<DefaultParameterTemplatePresenterImpl, ParameterTemplateDataModel>
        implements IDefaultParameterTemplateFunction.View, ParameterTemplateListAdapter.OnParameterTemplateListener {

    public static DefaultParameterTemplateFragment newInstance(ParameterTemplateCategory category) {
        DefaultParameterTemplateFragment fragment = new DefaultParameterTemplateFragment();
        fragment.category = category;
        return fragment;
    }

    protected ParameterTemplateCategory category;
    protected DefaultParameterTemplateViewHolder viewHolder;
    protected ParameterTemplateListAdapter adapter;
    protected boolean selectMode;
    private View editActionView;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.parameter_template_title);
        editActionView = titleBar.addAction(new TitleBar.TextAction(getString(R.string.parameter_template_action_edit)) {
            @Override
            public void performAction(View view) {
                setSelectMode(!selectMode);
            }
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultParameterTemplateViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultParameterTemplateViewHolder(contentView);
        adapter = new ParameterTemplateListAdapter();
        adapter.setCategory(category);
        adapter.setOnParameterTemplateListener(this);
        viewHolder.setAdapter(adapter);
        viewHolder.setOnItemSelectedListener(position -> {
            setSelectMode(false);
            loadTemplates();
        });
        viewHolder.setOnRefreshListener(this::loadTemplates);
        viewHolder.setOnDeleteListener(view -> {
            getPresenter().deleteTemplates(new ArrayList<>(viewHolder.getSelectTemplates()));
            setSelectMode(false);
        });
    }

    @Override
    protected void onDisplay() {
        viewHolder.selectDefaultItem();
        super.onDisplay();
    }

    /** Tab 0 the local templates, tab 1 the server's. */
    protected void loadTemplates() {
        viewHolder.setRwipeRefreshLayoutRefreshing(true);
        if (viewHolder.getTabBarViewPosition() == 0) {
            getPresenter().getLocalTemplates(category);
        } else {
            getPresenter().getOnlineTemplates(category);
        }
    }

    /** Only the local templates can be selected (deleted, renamed). */
    protected void setSelectMode(boolean enable) {
        selectMode = enable && viewHolder.getTabBarViewPosition() == 0;
        viewHolder.enableSelectMode(selectMode);
        viewHolder.updateDeleteStatus();
        if (editActionView instanceof TextView) {
            ((TextView) editActionView).setText(selectMode ? R.string.parameter_template_action_done : R.string.parameter_template_action_edit);
        }
    }

    @Override
    public void showLocalTemplates(List<ParameterTemplateItemEntity> templates) {
        viewHolder.setRwipeRefreshLayoutRefreshing(false);
        if (viewHolder.getTabBarViewPosition() == 0) adapter.set(templates);
    }

    @Override
    public void showOnlineTemplates(List<TemplateEntity> templates) {
        viewHolder.setRwipeRefreshLayoutRefreshing(false);
        if (viewHolder.getTabBarViewPosition() == 1) adapter.set(templates);
    }

    /** The test screen's template panel applies the template's parameters and curves; this screen closes. */
    @Override
    public void onTemplateSelected(ParameterTemplateItemEntity entity, boolean isChecked) {
        TestTemplateParameterEvent.selectTemplate().post(entity);
        getActivity().finish();
    }

    @Override
    public void onTemplateChecked(ParameterTemplateItemEntity entity, boolean isChecked) {
        if (isChecked) {
            viewHolder.getSelectTemplates().add(entity);
        } else {
            viewHolder.getSelectTemplates().remove(entity);
        }
        viewHolder.updateDeleteStatus();
    }

    /** A new name, not empty, at most 20 characters and not that of another template of this test. */
    @Override
    public void onTemplateRename(ParameterTemplateItemEntity entity) {
        ParameterTemplateCreateDialogFactory[] dialog = new ParameterTemplateCreateDialogFactory[1];
        dialog[0] = ParameterTemplateCreateDialogFactory.Builder.create(getContext())
                .setTitle(getString(R.string.parameter_template_label_rename))
                .setEditTextValue(entity.templateName)
                .setOnTemplateCreateListener(name -> {
                    if (name.isEmpty()) {
                        getUiHelper().showTips(R.string.parameter_template_tips_template_name);
                    } else if (name.length() > 20) {
                        getUiHelper().showToast(R.string.paramter_template_name_exceed_20);
                    } else if (ParameterTemplateTableDao.get().isExistParameterTemplate(name, category)) {
                        getUiHelper().showToast(R.string.parameter_test_tips_template_already_exists);
                    } else {
                        entity.templateName = name;
                        ParameterTemplateTableDao.get().update(entity);
                        dialog[0].dismiss();
                        setSelectMode(false);
                        loadTemplates();
                    }
                }).build();
        dialog[0].show();
    }

    @Override
    public void onTemplateDownload(TemplateEntity entity) {
        getPresenter().downloadTemplate(entity);
    }
}
