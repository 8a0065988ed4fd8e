/*
 * Shows a searchable, checkable list of parameters with a select-all box, a loading spinner and a
 * selected-count label, and passes the user's choices to a presenter. The panel inflates its
 * layout, then builds a ViewHolder that wires the adapter, search box and select-all box to its
 * own listener fields. The panel fills those fields with callbacks into the presenter. Results
 * come back through the View interface methods, which update the adapter. showParameterItems ends
 * loading and, outside remote mode, posts the category's stored default template as a
 * select-template event. A config flag decides whether select-all is shown and acted on.
 */
package com.zendador.cloud.platform.strategy.core.widget.dpf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDpfTestTemplateParameterPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.SimpleLoadingView;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView.OnSearchClickListener;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.DpfParameterItemListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterItemListAdapter.OnSelectedListener;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultDpfTestTemplateParameterPresenterImpl.class)
public class DpfTestTemplateParameterPanel extends BaseFrameLayout<DefaultDpfTestTemplateParameterPresenterImpl> implements IDefaultTestTemplateParameterFunction.View {

    /**
     * Holds the inflated child views and the list adapter, and turns raw widget events into calls
     * on three replaceable listener fields. The wrapper listeners read those fields when an event
     * fires, not when they are created, so the panel can set them after the holder is built.
     */
    protected static class ViewHolder {

        LinearLayout layoutSearch;
        SearchView searchView;
        TextView    shareCsvView;
        LinearLayout layoutSelectAll;
        CheckBox checkBoxAll;
        ListView parameterListView;
        LinearLayout simpleLoadingLayout;
        SimpleLoadingView simpleLoadingView;
        TextView tvParameterProcess;

        protected DpfParameterItemListAdapter itemListAdapter;

        /**
         * Outer callbacks set by the panel; each may be null, and the wrappers skip a null one.
         */
        protected OnSearchClickListener onSearchClickListener;
        protected OnCheckedChangeListener onCheckAllCheckedChangeListener;
        protected OnSelectedListener onSelectedListener;

        /**
         * Looks up views under root, so root must already hold the inflated layout; the spinner
         * starts running before any list data arrives.
         */
        public ViewHolder(View root) {
            layoutSearch = root.findViewById(R.id.parameter_test_layout_search);
            searchView = root.findViewById(R.id.parameter_test_search);
            shareCsvView = root.findViewById(R.id.parameter_test_template_csv);
            layoutSelectAll = root.findViewById(R.id.parameter_test_layout_select_all);
            checkBoxAll = root.findViewById(R.id.parameter_test_check_box_all);
            parameterListView = root.findViewById(R.id.parameter_list_view);
            simpleLoadingLayout = root.findViewById(R.id.simple_loading_layout);
            simpleLoadingView = root.findViewById(R.id.simple_loading_view);
            tvParameterProcess = root.findViewById(R.id.tv_parameter_process);
            initViewData(root.getContext());
        }

        private void initViewData(Context context) {
            simpleLoadingView.start();

            // Read once here and captured by the listeners below, so a later change to the config
            // does not reach this holder.
            final boolean isCanSelectAllParameters = BoxClientConfig.getInstance().parameterTestCanSelectAll();

            if (isCanSelectAllParameters) {
                checkBoxAll.setVisibility(View.VISIBLE);
            } else {
                checkBoxAll.setVisibility(View.GONE);
            }
            // Forwards select-all changes only when the flag allows it; the panel's selectAll
            // clears the outer field so that reverting the box is not forwarded.
            OnCheckedChangeListener onCheckBoxAllCheckedChangeListener = new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onCheckAllCheckedChangeListener != null && isCanSelectAllParameters) {
                        onCheckAllCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            };

            itemListAdapter = new DpfParameterItemListAdapter(context);
            parameterListView.setAdapter(itemListAdapter);
            this.itemListAdapter.setOnSelectedListener(new OnSelectedListener() {
                @Override
                public void onParamSelected(ParameterItemModel param, boolean isSelected) {
                    if (isCanSelectAllParameters) {

                        // If one item is deselected while the box is ticked, the box is cleared so
                        // it no longer claims that every item is selected.
                        if (checkBoxAll.isChecked() && !isSelected) {
                            // Uncheck "select all" without triggering its listener
                            checkBoxAll.setOnCheckedChangeListener(null);
                            checkBoxAll.setChecked(false);
                            checkBoxAll.setOnCheckedChangeListener(onCheckBoxAllCheckedChangeListener);
                        }
                    }
                    // Forwarded for every item change, whether or not the select-all box was
                    // touched.
                    if (onSelectedListener != null) onSelectedListener.onParamSelected(param, isSelected);
                }

                @Override
                public void onNotifyData(TestTemplateDataModel dataModel) {
                    if (tvParameterProcess != null) {
                        if (tvParameterProcess.getVisibility() != View.VISIBLE) {
                            tvParameterProcess.setVisibility(View.VISIBLE);
                        }
                        // The denominator is capped by the model's parameter limit: with a limit
                        // of 20, 35 items and 5 selected, the label reads (5/20).
                        int countAll = Math.min(dataModel.getMaxParamNum(), dataModel.getParameterItems().size());

                        tvParameterProcess.setText(String.format("(%d/%d)", dataModel.getSelectedParamItems().size(), countAll));
                    }
                }
            });
            // A search click first filters the adapter locally by the trimmed text, then hands the
            // click to the outer listener.
            this.searchView.setOnSearchClickListener(view -> {
                String keyword = searchView.getText().toString().trim();
                this.itemListAdapter.updateByKeyword(keyword);
                if (onSearchClickListener != null) onSearchClickListener.onSearchClick(view);
            });
            // When the flag is off the box is hidden and never gets a listener, so it cannot reach
            // selectAll.
            if (isCanSelectAllParameters) {
                this.checkBoxAll.setOnCheckedChangeListener(onCheckBoxAllCheckedChangeListener);
            }
        }

        /**
         * Stops the spinner and hides its layout; startLoading does the reverse.
         */
        public void cancelLoading() {
            simpleLoadingView.cancel();
            simpleLoadingLayout.setVisibility(View.GONE);
        }

        public void startLoading() {
            simpleLoadingView.start();
            simpleLoadingLayout.setVisibility(View.VISIBLE);
        }

        public DpfParameterItemListAdapter getItemListAdapter() { return this.itemListAdapter; }

        public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
            this.onSearchClickListener = onSearchClickListener;
        }

        public void setOnCheckAllCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) { this.onCheckAllCheckedChangeListener = onCheckedChangeListener; }

        public void setOnSelectedListener(OnSelectedListener onSelectedListener) { this.onSelectedListener = onSelectedListener; }

        public void setSearchEnabled(boolean enable) { this.layoutSearch.setVisibility(enable ? VISIBLE : GONE); }

        public void showShareCsv(boolean enable) {
            // The click listener is set only when enabling; disabling only hides the view. A click
            // posts a share event carrying an empty category array.
            if (enable) { shareCsvView.setOnClickListener(view -> TestTemplateParameterEvent.shareCsv().post(new ParameterTemplateCategory[]{}));}
            this.shareCsvView.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /**
     * Category used by loadDefaultTemplate to look up the stored default template; it stays null
     * until setCategory is called.
     */
    protected ParameterTemplateCategory category;
    protected ViewHolder viewHolder;

    public DpfTestTemplateParameterPanel(Context context) {
        super(context);
        initView(context);
    }

    public DpfTestTemplateParameterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ParameterTemplateCategory getCategory() {
        return category;
    }

    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
    }

    protected void initView(Context context) {
        // The layout is attached to this panel before the ViewHolder searches it for child views.
        LayoutInflater.from(context).inflate(R.layout.widget_dpf_test_template_parameter_panel, this, true);

        this.viewHolder = new ViewHolder(this);

        // The holder has already filtered its adapter by the same trimmed keyword; this asks the
        // presenter to search as well.
        this.viewHolder.setOnSearchClickListener((View view) -> {
            String keyword = this.viewHolder.searchView.getText().toString().trim();
            getPresenter().search(keyword);
        });

        // Reached only when the config flag allows select-all, because the holder's wrapper checks
        // it.
        this.viewHolder.setOnCheckAllCheckedChangeListener((buttonView, isChecked) -> {
            selectAll(isChecked);
        });

        this.viewHolder.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onParamSelected(ParameterItemModel item, boolean isSelected) {
                // An item ticked in the list is reported to the presenter by its sid.
                getPresenter().selectParameter(item.sid, isSelected);
            }
        });
    }

    public void createParameterTemplate(ParameterTemplateCategory command) { }

    @Override
    public void loadDefaultTemplate() {

        // The default template is posted as a one-element select-template event rather than
        // applied directly; nothing is posted when the query returns null.
        ParameterTemplateItemEntity defaultTemplate = ParameterTemplateDefaultTableDao.get().queryDefaultParameterTemplate(getCategory());
        if (defaultTemplate != null) {
            TestTemplateParameterEvent.selectTemplate().post(new ParameterTemplateItemEntity[]{defaultTemplate});
        }
    }

    @Override
    public void listParameters() { getPresenter().listParameters(); }

    @Override
    public void filtrateParameters(DynamicInfoEntity appendParams) { getPresenter().filtrateParameters(appendParams); }

    @Override
    public void search(String keyword) { this.viewHolder.searchView.setText(keyword); }

    @Override
    public void selectParameter(Integer paramId, Boolean isSelected) {
        // A null isSelected counts as false. The presenter is told first, then the adapter's row
        // is updated and the template name cleared.
        final boolean selected = Boolean.TRUE.equals(isSelected);
        getPresenter().selectParameter(paramId, selected);
        onSelectedParameter(paramId, selected);
    }
    public void onSelectedParameter(Integer paramId, boolean isSelected) {
        // showTestTemplateName is empty in this class, so the calls that clear the name only have
        // an effect where it is overridden.
        showTestTemplateName(null);
        this.viewHolder.getItemListAdapter().selectParam(paramId, isSelected);
    }

    @Override
    public void onUpdateDataModel(TestTemplateDataModel dataModel) { }

    @Override
    public void onChangedDataModel(TestTemplateDataModel dataModel) { }

    @Override
    public void selectCurve(Integer paramId, Boolean isSelected) {
        final boolean selected = Boolean.TRUE.equals(isSelected);
        // Unlike selectParameter, this does not update the adapter; it only informs the presenter
        // and clears the template name.
        getPresenter().selectCurve(paramId, selected);
        showTestTemplateName(null);
    }

    @Override
    public void queryWorkConditionRange(WorkConditionEntity condition) {
    }

    @Override
    public void updateWorkConditionRange() {
    }

    public void showToChart(ParameterItemModel item) {
        getPresenter().showToChart(item);
    }

    @Override
    public void showTestTemplateName(String templateName) {
    }

    @Override
    public void selectAll(Boolean isSelected) {
        // A null value means deselect.
        final boolean selected = isSelected == Boolean.TRUE;
        // If the adapter refuses the bulk change, the presenter is not told, and the box is set
        // back to its prior state. The outer box listener is detached around that setChecked
        // call, so it does not re-enter selectAll.
        if (onSelectedAll(selected)) {
            getPresenter().selectAll(selected);
        } else {
            OnCheckedChangeListener listener = this.viewHolder.onCheckAllCheckedChangeListener;
            this.viewHolder.onCheckAllCheckedChangeListener = null;
            this.viewHolder.checkBoxAll.setChecked(!selected);
            this.viewHolder.onCheckAllCheckedChangeListener = listener;
        }
    }
    public boolean onSelectedAll(boolean isSelected) {
        showTestTemplateName(null);
        // The adapter's return value decides whether selectAll passes the change on to the
        // presenter or reverts the box.
        return this.viewHolder.getItemListAdapter().selectAll(isSelected);
    }

    @Override
    public void onError(Throwable throwable) { }

    @Override
    public void selectTemplate(ParameterTemplateItemEntity item) {
        String templateName = item.templateName;
        String paramIds = item.paramIds;
        String curveIds = item.curveIds;

        // The name is shown before the presenter receives the template's stored parameter-id and
        // curve-id strings.
        showTestTemplateName(templateName);
        getPresenter().selectTemplate(templateName, paramIds, curveIds);
    }

    @Override
    public void showParameterItems(List<ParameterItemModel> itemList) {
        // Ends loading and clears the name before the new list replaces the adapter's contents.
        this.viewHolder.cancelLoading();
        showTestTemplateName(null);
        this.viewHolder.getItemListAdapter().setList(itemList);
        // In remote mode no default template is posted, so nothing is selected automatically after
        // the list loads.
        if (!RemoteAgency.getInstance().isRemoteMode()) {
            loadDefaultTemplate();
        }
    }

    @Override
    public void showWorkConditionList(List<WorkConditionEntity> dataList) { }

    public void setSearchEnabled(boolean enable) {
        this.viewHolder.setSearchEnabled(enable);
    }

    public void setShareCsv(boolean enable) { this.viewHolder.showShareCsv(enable); }

}
