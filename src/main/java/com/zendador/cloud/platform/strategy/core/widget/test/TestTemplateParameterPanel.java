/*
 * Shows a searchable list of test parameters in an Android panel, lets the user mark parameters
 * and curves for a test template, and reports each choice to a presenter. User actions reach the
 * inner ViewHolder first. Its wrappers clear any shown template name and keep the select-all and
 * cancel-all check boxes in step, then pass the action to listeners set in initView, which call
 * the presenter. The presenter answers through the View methods, such as showParameterItems,
 * selectTemplate and showWorkConditionList, which update the adapter and the holder. The holder is
 * built in initView from both constructors before anything else runs, and setVariance must be
 * called before listParameters or showParameterItems, because both read isVariance.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultTestTemplateParameterPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.SimpleLoadingView;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterItemListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

/**
 * The presenter type comes from this annotation and is reached through getPresenter(). The panel
 * implements the presenter's View contract, so the presenter calls back into the overridden
 * methods below.
 */
@RequiresPresenter(DefaultTestTemplateParameterPresenterImpl.class)
public class TestTemplateParameterPanel extends BaseFrameLayout<DefaultTestTemplateParameterPresenterImpl>
        implements IDefaultTestTemplateParameterFunction.View {


    /**
     * Both constructors create this holder in initView, so every later method can rely on it. It
     * owns the child views, the list adapter and the check-box sync flags.
     */
    protected ViewHolder viewHolder;

    /**
     * Only loadDefaultTemplate reads this, to choose which default template to look up.
     * createParameterTemplate takes its own category argument instead.
     */
    protected ParameterTemplateCategory category;
    /**
     * When true, listParameters turns work conditions off whatever the config says, and
     * showParameterItems passes the flag to the adapter along with the list.
     */
    protected boolean isVariance;

    public TestTemplateParameterPanel( Context context) {
        super(context);
        initView(context);
    }

    public TestTemplateParameterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ParameterTemplateCategory getCategory() {
        return category;
    }

    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
    }

    public void setVariance(boolean variance) {
        isVariance = variance;
    }

    private RmiTestTemplateController testController;

    /**
     * Looked up by name on the first call and cached, so later calls return the same instance. The
     * cast assumes the registered controller is an RmiTestTemplateController.
     */
    public RmiTestTemplateController getTestController() {
        if (testController == null) {
            testController =(RmiTestTemplateController)ControllerSupportWrapper.getController("testTemplateController");
        }
        return testController;
    }

    protected void initView(Context context) {
        // The layout is inflated into this frame with attachToRoot set to true, so its children
        // become this view's children. This must happen before the ViewHolder is built, because
        // the holder finds its views by id in this view.
        LayoutInflater
                .from(context)
                .inflate(R.layout.widget_test_template_parameter_panel, this, true);
        viewHolder = new ViewHolder(this);



        // This runs after the holder's own search handler has already filtered the adapter by the
        // same trimmed keyword; here the keyword goes on to the presenter.
        viewHolder.setOnSearchClickListener((view) -> {
            String keyword = viewHolder.searchView.getText().toString().trim();
            getPresenter().search(keyword);
        });
        // This is only reached when config allows select-all, because the holder attaches its
        // wrapper only then. Both checking and unchecking go through selectAll.
        viewHolder.setOnCheckAllCheckedChangeListener((allButton, isChecked) -> {
            selectAll(isChecked);
        });
        // Cancel-all acts only when it is unchecked: clearing it deselects everything, and
        // checking it does nothing here.
        viewHolder.setOnCancelAllCheckedChangeListener((allButton, isChecked) -> {
            if(!isChecked){
                selectAll(false);
            }
        });
        // Item taps arrive here after the holder has cleared the template name and, for
        // parameters, unchecked select-all. Only the item's sid is sent to the presenter.
        viewHolder.setOnSelectedListener(new ParameterItemListAdapter.OnSelectedListener() {
            @Override
            public void onParamSelected(ParameterItemModel paramItemModel, boolean isSelected) {
                getPresenter().selectParameter(paramItemModel.sid, isSelected);
            }

            @Override
            public void onCurveSelected(ParameterItemModel paramItemModel, boolean isSelected) {
                getPresenter().selectCurve(paramItemModel.sid, isSelected);
            }
        });

    }


    @Override
    public void loadDefaultTemplate() {
        // If no default template exists for the category, nothing happens. If one exists, it is
        // posted as a select-template event instead of being applied directly.
        ParameterTemplateItemEntity entity = ParameterTemplateDefaultTableDao.get()
                .queryDefaultParameterTemplate(getCategory());
        if (entity != null) {
            TestTemplateParameterEvent.selectTemplate().post(entity);
        }
    }

    @Override
    public void listParameters() {
        // true 使用工况, false 不适用
        boolean openWorkCondition =  !isVariance && BoxClientConfig.getInstance().isWorkCondition();
        getPresenter().listParameters(openWorkCondition
                ? WorkConditionOption.ON
                : WorkConditionOption.OFF);
    }


    @Override
    public void filtrateParameters(DynamicInfoEntity dynamicInfoEntity) {
        getPresenter().filtrateParameters(dynamicInfoEntity);
    }

    @Override
    public void queryWorkConditionRange(WorkConditionEntity entity) {
        // Shows the loading overlay; updateWorkConditionRange hides it again once the presenter
        // reports the range.
        viewHolder.startLoading();
        getPresenter().queryWorkConditionRange(entity);
    }

    @Override
    public void search(String keyword) {
        // Only fills the search box. The list is filtered and the presenter told only when the
        // search click handler runs.
        viewHolder.searchView.setText(keyword);
    }

    @Override
    public void selectParameter(Integer sid, Boolean selected) {
        // A null flag counts as false, so selectParameter(5, null) deselects sid 5.
        selected = selected != null && selected;
        getPresenter().selectParameter(sid, selected);
        // The presenter is told first and the list row is updated second. The template name is
        // cleared because a hand-edited selection no longer matches a saved template.
        onSelectedParameter(sid, selected);
    }

    public void onSelectedParameter(Integer sid,boolean selected) {
        // Passing null clears the template name only if one is currently shown.
        showTestTemplateName(null);
        viewHolder.getItemListAdapter().selectParam(sid, selected);
    }

    @Override
    public void selectCurve(Integer sid, Boolean selected) {
        // Same order as selectParameter: null becomes false, the presenter is told first, then the
        // adapter's curve mark is updated.
        selected = selected != null && selected;
        getPresenter().selectCurve(sid, selected);
        onSelectedCurve(sid, selected);
    }

    /**
     * Passes the item unchanged to the presenter; the list itself is not touched here.
     */
    public void showToChart(ParameterItemModel parameterItemModel) {
        getPresenter().showToChart(parameterItemModel);
    }



    public void onSelectedCurve(Integer sid,boolean selected) {
        showTestTemplateName(null);
        viewHolder.getItemListAdapter().selectCurve(sid, selected);
    }




    @Override
    public void selectAll(Boolean selected) {
        // The adapter changes first, through the holder. The presenter hears about it only when
        // the adapter's selectAll returns true; any other result leaves the presenter untouched.
        selected = selected != null && selected;
        boolean isAll = onSelectedAll(selected);
        if (isAll) {
            getPresenter().selectAll(selected);
        }
    }


    /**
     * Returns the adapter's selectAll result after the holder has brought both check boxes in line
     * with it.
     */
    public boolean onSelectedAll(boolean selected) {
        return viewHolder.setAllChecked(selected);
    }


    @Override
    public void selectTemplate(ParameterTemplateItemEntity entity) {
        // The entity must not be null, because its fields are read right away.
        String templateName = entity.templateName;
        String dataItems = entity.paramIds;
        String curveItems = entity.curveIds;

        showTestTemplateName(templateName);
        // The adapter applies the entity's id lists. A non-null result sets the select-all box,
        // while null leaves the box as it is. After that the presenter gets the name and the raw
        // id strings.
        Boolean selectAll = viewHolder.getItemListAdapter()
                .setParameterTemplateItemEntity(entity);
        if(selectAll != null){
            viewHolder.setSelectAllChecked(selectAll);
        }
        getPresenter().selectTemplate(templateName, dataItems, curveItems);
    }


    @Override
    public void showParameterItems(List<ParameterItemModel> parameterItems) {
        // The new list replaces the adapter's contents together with the variance flag. Any shown
        // template name is then cleared and the loading overlay hidden. Outside remote mode the
        // default template is loaded next, which in turn posts a select-template event.
        viewHolder.getItemListAdapter().setList(parameterItems,this.isVariance);
        showTestTemplateName(null);
        viewHolder.cancelLoading();
        if (!RemoteAgency.getInstance().isRemoteMode()) {
            loadDefaultTemplate();
        }
    }


    @Override
    public void showTestTemplateName(String templateName) {
        // A non-null name is always passed on. Null is passed only while a name is shown, so
        // repeated clears do not touch the tips view. An empty string is shown but leaves
        // hasTemplateName false.
        if (templateName != null || viewHolder.isHasTemplateName()){
            viewHolder.setParameterTemplateName(templateName);
        }
    }

    public void createParameterTemplate(ParameterTemplateCategory category) {
        // Builds the entity from the adapter's current selection and passes it with the given
        // category, not with the panel's category field.
        ParameterTemplateItemEntity entity = viewHolder.getItemListAdapter().getTemplateEntity();
        getPresenter().addParameterTemplate(category, entity);
    }

    public void setSearchEnabled(boolean enabled) {
        viewHolder.setSearchEnabled(enabled);
    }

    public void setShareCsv(boolean enabled) {
        viewHolder.showShareCsv(enabled);
    }

    @Override
    public void showWorkConditionList(List<WorkConditionEntity> list) {
        // Work-condition picking is enabled only for a non-null, non-empty list. The list itself
        // is handed to the tips view in every case, null included.
        setWorkConditionEnabled(list != null && list.size() > 0);
        viewHolder.setWorkConditionList(list);
    }

    @Override
    public void updateWorkConditionRange() {
        // Pairs with queryWorkConditionRange, which started the overlay.
        viewHolder.cancelLoading();
    }

    public void setWorkConditionEnabled(boolean enabled) {
        viewHolder.setWorkConditionEnabled(enabled);
        // The change listener is installed only when enabled. Disabling calls the tips view but
        // does not replace a listener set earlier.
        if (enabled) {
            viewHolder.setWorkConditionChangeListener(workConditionEntity -> {
                // A null choice is ignored, and a choice with an empty tag is logged and dropped.
                // Only a tagged condition starts a range query and the loading overlay.
                if (workConditionEntity != null) {
                    if (TextUtils.isEmpty(workConditionEntity.getTag())) {
                        Log.e("工况", "参数为空");
                        return;
                    }
                    queryWorkConditionRange(workConditionEntity);
                }
            });
        }
    }

    public WorkConditionEntity getWorkConditionSelect() {
        // Reads the choice held by the tips view; the panel keeps no copy of its own.
        return viewHolder.testTemplateTipsView.getSelectWorkCondition();
    }


    @Override
    public void onError(Throwable e) {

    }


    /**
     * Both data-model callbacks do nothing in this panel. The selection counters are refreshed
     * instead through the adapter's onNotifyData.
     */
    @Override
    public void onUpdateDataModel(TestTemplateDataModel model) {

    }

    @Override
    public void onChangedDataModel(TestTemplateDataModel model) {
    }

    /**
     * Holds the child views, the list adapter and three flags. The two capability flags are read
     * from config once in initViewData, and hasTemplateName tracks whether a non-empty template
     * name is shown.
     */
    protected static class ViewHolder {

        protected LinearLayout layoutSearch;
        protected SearchView searchView;
        protected TextView shareCsvView;

        protected TestTemplateTipsView testTemplateTipsView;
        protected LinearLayout layoutSelectAll;
        protected CheckBox checkBoxAll;
        protected ListView parameterListView;
        protected SimpleLoadingView simpleLoadingView;
        protected LinearLayout simpleLoadingLayout;

        protected LinearLayout layoutCancelAll;
        protected CheckBox cancelAll;

        protected TextView tvParameterProcess;
        protected TextView tvCurveProcess;

        protected ParameterItemListAdapter itemListAdapter;

        protected boolean isCanSelectAllParameters;
        protected boolean isCanCancelAllParameters;
        protected boolean hasTemplateName;

        public ViewHolder(View view) {
            isCanSelectAllParameters = false;
            isCanCancelAllParameters = false;
            hasTemplateName = false;

            layoutSearch = view.findViewById(R.id.parameter_test_layout_search);
            searchView = view.findViewById(R.id.parameter_test_search);
            shareCsvView = view.findViewById(R.id.parameter_test_template_csv);


            testTemplateTipsView = view.findViewById(R.id.parameter_test_template_tips);
            layoutSelectAll = view.findViewById(R.id.parameter_test_layout_select_all);
            checkBoxAll = view.findViewById(R.id.parameter_test_check_box_all);
            parameterListView = view.findViewById(R.id.parameter_list_view);
            simpleLoadingLayout = view.findViewById(R.id.simple_loading_layout);
            simpleLoadingView = view.findViewById(R.id.simple_loading_view);

            layoutCancelAll = view.findViewById(R.id.parameter_test_layout_cancel_all);
            cancelAll = view.findViewById(R.id.parameter_test_cancel_all);

            tvParameterProcess = view.findViewById(R.id.tv_parameter_process);
            tvCurveProcess = view.findViewById(R.id.tv_curve_process);
            // Must run after every lookup above, because it attaches listeners and the adapter to
            // these views.
            initViewData(view.getContext());
        }


        /**
         * The outer listeners are set by the panel; the wrapper listeners below are built lazily
         * and call into them.
         */
        protected CompoundButton.OnCheckedChangeListener onCancelAllCheckedChangeListener;
        protected CompoundButton.OnCheckedChangeListener onCancelAllListener;
        /**
         * Builds the wrapper once when cancel-all is allowed and returns null otherwise. The
         * wrapper clears any template name and disables the box when it is unchecked, so the user
         * cannot check it again until setCancelAllChecked(true) enables it. It then passes the
         * change to the panel's listener.
         */
        protected CompoundButton.OnCheckedChangeListener getCancelAllListener(){
            if (isCanCancelAllParameters && onCancelAllListener == null) {
                onCancelAllListener = (buttonView, isChecked) -> {
                    if(hasTemplateName){
                        setParameterTemplateName(null);
                    }
                    if(!isChecked){
                        buttonView.setEnabled(false);
                    }
                    if(onCancelAllCheckedChangeListener != null){
                        onCancelAllCheckedChangeListener.onCheckedChanged(buttonView,isChecked);
                    }
                };
            }
            return onCancelAllListener;
        }
        protected CompoundButton.OnCheckedChangeListener onSelectAllCheckedChangeListener;
        protected CompoundButton.OnCheckedChangeListener onSelectAllListener;
        /**
         * Same lazy pattern as cancel-all: null when select-all is not allowed. Otherwise the
         * wrapper clears any template name and passes the change on, without disabling the box.
         */
        protected CompoundButton.OnCheckedChangeListener getSelectAllListener(){
            if (isCanSelectAllParameters && onSelectAllListener == null) {
                onSelectAllListener = (buttonView, isChecked) -> {
                    if(hasTemplateName){
                        setParameterTemplateName(null);
                    }
                    if(onSelectAllCheckedChangeListener != null){
                        onSelectAllCheckedChangeListener.onCheckedChanged(buttonView,isChecked);
                    }
                };
            }
            return onSelectAllListener;
        }

        protected void initViewData(Context context) {

            // The loading overlay starts visible and spinning and stays so until cancelLoading
            // runs.
            simpleLoadingView.start();
            testTemplateTipsView.setShowWorkType(false);

            BoxClientConfig config = BoxClientConfig.getInstance();
            // Comparing through equals lets config return a null Boolean; null counts as not
            // allowed.
            Boolean trueValue = true;
            this.isCanSelectAllParameters = trueValue.equals(config.parameterTestCanSelectAll());
            this.isCanCancelAllParameters = trueValue.equals(config.parameterTestCanCancelAll());

            // The adapter is filtered here before the panel's listener is called, so it is already
            // filtered when the presenter receives the keyword.
            searchView.setOnSearchClickListener(searchViewView -> {
                String keyword = searchView.getText().toString().trim();
                itemListAdapter.updateByKeyword(keyword);
                if (null != onSearchClickListener){
                    onSearchClickListener.onSearchClick(searchViewView);
                }
            });

            // The listener is attached only when select-all is allowed, and the box is hidden
            // otherwise. setSelectAllChecked checks the same flag, so a hidden box is never
            // changed.
            if(checkBoxAll != null){
                if(isCanSelectAllParameters){
                    checkBoxAll.setOnCheckedChangeListener(getSelectAllListener());
                }
                checkBoxAll.setVisibility(isCanSelectAllParameters ? VISIBLE : GONE);
            }

            if (layoutCancelAll != null){

                // Cancel-all starts disabled and with no listener. setCancelAllChecked enables it
                // and attaches the wrapper the first time any parameter is selected.
                cancelAll.setEnabled(false);

                layoutCancelAll.setVisibility(isCanCancelAllParameters ? VISIBLE : GONE);
            }
            // The adapter is created here, so getItemListAdapter returns non-null only after
            // initViewData.
            parameterListView.setAdapter(itemListAdapter = new ParameterItemListAdapter(context));
            itemListAdapter.setOnSelectedListener(new ParameterItemListAdapter.OnSelectedListener() {
                @Override
                public void onParamSelected(ParameterItemModel paramItemModel, boolean isSelected) {
                    if(hasTemplateName){
                        setParameterTemplateName(null);
                    }
                    // Deselecting one parameter unchecks select-all. Selecting one never checks
                    // it, since other items may still be unselected.
                    if(!isSelected){
                        setSelectAllChecked(isSelected);
                    }
                    if(onSelectedListener != null){
                        onSelectedListener.onParamSelected(paramItemModel, isSelected);
                    }

                }

                @Override
                public void onCurveSelected(ParameterItemModel paramItemModel, boolean isSelected) {
                    if(hasTemplateName){
                        setParameterTemplateName(null);
                    }
                    if(onSelectedListener != null){
                        onSelectedListener.onCurveSelected(paramItemModel, isSelected);
                    }
                }

                @Override
                public void onNotifyData(TestTemplateDataModel model) {
                    // Recomputes both counters after each adapter change. Example: with 3
                    // selected, a parameter max of 50 and 20 items, the text shows (3/20). The
                    // curve cap counts only DIGITAL items, so 20 items with 4 digital ones, a
                    // curve max of 10 and 2 selected curves show (2/4).
                    int paramSize = model.getSelectedParamItems().size();
                    boolean HasSelected = false;
                    if(tvParameterProcess != null){
                        // Each counter is made visible on the first notification and left visible
                        // afterwards.
                        if (tvParameterProcess.getVisibility() != VISIBLE) {
                            tvParameterProcess.setVisibility(VISIBLE);
                        }
                        int maxParamNum = Math.min(model.getMaxParamNum(), model.getParameterItems().size());
                        tvParameterProcess.setText(String.format("(%d/%d)", paramSize, maxParamNum));
                    }
                    if(tvCurveProcess != null){
                        if (tvCurveProcess.getVisibility() != VISIBLE) {
                            tvCurveProcess.setVisibility(VISIBLE);
                        }
                        int maxCurveNum = 0;
                        for (ParameterItemModel item : model.getParameterItems()) {
                            maxCurveNum += (item.getItemStyleType() == ItemStyleType.DIGITAL ? 1 : 0);
                        }
                        maxCurveNum = Math.min(model.getMaxCurveNum(), maxCurveNum);
                        tvCurveProcess.setText(String.format("(%d/%d)", model.getSelectedCurveItems().size(), maxCurveNum));
                    }
                    // Cancel-all follows whether any parameter is selected. With none selected,
                    // select-all is also unchecked, which is how both boxes reset after everything
                    // is cleared.
                    HasSelected = paramSize > 0;

                    setCancelAllChecked(HasSelected);
                    if(!HasSelected){
                        setSelectAllChecked(false);
                    }

                    if(onSelectedListener != null){
                        onSelectedListener.onNotifyData(model);
                    }

                }
            });
            // Called after the listener is set, so any notification this call fires reaches the
            // handler above.
            itemListAdapter.setParameterTemplateItemEntity(null);
        }

        public void setCancelAllChecked(boolean isChecked){
            // Acts only on a real change of state. The listener is detached while the state is
            // set, so code-driven updates do not loop back into the panel, and is then reattached.
            // Enabled follows checked: a checked box can be clicked to clear, and an unchecked box
            // is disabled.
            if(isCanCancelAllParameters && cancelAll != null && isChecked != cancelAll.isChecked()){
                cancelAll.setOnCheckedChangeListener(null);
                cancelAll.setEnabled(isChecked);
                cancelAll.setChecked(isChecked);
                cancelAll.setOnCheckedChangeListener(getCancelAllListener());
            }
        }

        public void setSelectAllChecked(boolean isChecked){
            // Same guard and detach-and-reattach pattern as setCancelAllChecked, but the enabled
            // state of select-all is never changed.
            if(isCanSelectAllParameters && checkBoxAll != null && isChecked != checkBoxAll.isChecked()){
                checkBoxAll.setOnCheckedChangeListener(null);
                checkBoxAll.setChecked(isChecked);
                checkBoxAll.setOnCheckedChangeListener(getSelectAllListener());
            }
        }
        public boolean setAllChecked(boolean isChecked){
            if(hasTemplateName){
                setParameterTemplateName(null);
            }
            // Example: a request of true that the adapter answers with true checks select-all and
            // also checks and enables cancel-all. A request of true answered with false unchecks
            // select-all and leaves cancel-all alone.
            boolean isAll = itemListAdapter.selectAll(isChecked);
            setSelectAllChecked(isAll == isChecked);
            if(isAll){
                setCancelAllChecked(isChecked);
            }
            return isAll;
        }


        public void cancelLoading() {
            this.simpleLoadingView.cancel();
            this.simpleLoadingLayout.setVisibility(GONE);
        }

        public void startLoading() {
            this.simpleLoadingView.start();
            this.simpleLoadingLayout.setVisibility(VISIBLE);
        }

        public void setParameterTemplateName(String templateName) {
            // The flag is the negation of Check.isEmpty on the name, while the name itself goes to
            // the tips view as given.
            this.hasTemplateName = !Check.isEmpty(templateName);
            testTemplateTipsView.setTemplateName(templateName);
        }

        public ParameterItemListAdapter getItemListAdapter() {
            return itemListAdapter;
        }

        public boolean isHasTemplateName() {
            return hasTemplateName;
        }

        protected SearchView.OnSearchClickListener onSearchClickListener;
        public void setOnSearchClickListener(SearchView.OnSearchClickListener onSearchClickListener){
            this.onSearchClickListener = onSearchClickListener;
        }
        public void setOnCheckAllCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
            this.onSelectAllCheckedChangeListener = onCheckedChangeListener;
        }
        public void setOnCancelAllCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
            this.onCancelAllCheckedChangeListener = onCheckedChangeListener;
        }

        protected ParameterItemListAdapter.OnSelectedListener onSelectedListener;
        public void setOnSelectedListener(ParameterItemListAdapter.OnSelectedListener onSelectedListener){
            this.onSelectedListener = onSelectedListener;
        }

        public void setSearchEnabled(boolean enabled) {
            layoutSearch.setVisibility(enabled ? VISIBLE : GONE);
        }

        public void showShareCsv(boolean enabled) {
            if (shareCsvView != null) {
                // The click handler is attached only when enabled. It stays attached after a later
                // disable, but the view is hidden then.
                if (enabled) {
                    shareCsvView.setOnClickListener(view -> {
                        TestTemplateParameterEvent.shareCsv().post();
                    });
                }
                shareCsvView.setVisibility(enabled ? VISIBLE : GONE);
            }
        }

        public void setWorkConditionEnabled(boolean enabled) {
            testTemplateTipsView.changeWorkCondition(enabled);
        }

        public void setWorkConditionList(List<WorkConditionEntity> list) {
            this.testTemplateTipsView.setWorkConditionList(list);
        }

        public void setWorkConditionChangeListener(TestTemplateTipsView.WorkConditionChangeListener listener) {
            this.testTemplateTipsView.setWorkConditionChangeListener(listener);
        }
    }

}
