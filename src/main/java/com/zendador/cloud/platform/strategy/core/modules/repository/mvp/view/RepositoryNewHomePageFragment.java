/*
 * Runs the knowledge-base home page: recent browsing history, a search box with saved keywords,
 * and a result list narrowed by brand, series and model spinners and by category tabs. A search
 * starts from typed input, a saved keyword or an injected DTC code and goes through
 * showSearchResultView, which resets the presenter's request entity and asks for brands. The
 * spinners then cascade: a brand pick loads series, a series pick loads models, and a model pick
 * runs the filtered search. Results come back through the View methods into the view holder's
 * adapters. The presenter's requestEntity, the shared repository data model and the view holder's
 * pageState are the state shared across all of these steps.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchNewHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryNewHomePageViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultNewRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryNewHomePagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeHistoryAdapter;
import com.zendador.cloud.platform.strategy.core.tools.SoftKeyBoardListenerHelper;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.support.smart.refresh.layout.api.RefreshLayout;
import com.zendador.support.smart.refresh.layout.constant.RefreshState;
import com.zendador.support.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the presenter's View and as the pull-to-refresh and load-more listener of the result
 * list; getPresenter() returns the annotated presenter, whose requestEntity every search here
 * mutates.
 */
@RequiresPresenter(DefaultRepositoryNewHomePagePresenterImpl.class)
public class RepositoryNewHomePageFragment
        extends DefaultTitleBarFragment<DefaultRepositoryNewHomePagePresenterImpl, RepositoryNewDataModel>
        implements IDefaultNewRepositoryHomePageFunction.View, OnRefreshLoadMoreListener {

    /**
     * Created in onContentLayoutCreated; all other methods dereference it, so they may only run
     * after the content layout exists.
     */
    private RepositoryNewHomePageViewHolder viewHolder;

    /**
     * Only jumpWithDtcCode sets this to true. It makes showSearchResultView take the filter from
     * the connected vehicle, and makes a back press outside the input state leave the page
     * directly.
     */
    private boolean mIsWithKeyword = false;
    //是否为默认标签的初始请求
    private boolean mIsDefaultSearchRequestTag = false;

    /**
     * Client type sent with searchByBrand, chosen in showSearchResultView from the box's client
     * function mode.
     */
    public enum RepositoryClientType {

        Assembly("assembly_type"), Vehicle("vehicle");

        private final String value;

        RepositoryClientType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Filled from the route by Router.inject in onCreate; when non-empty, onDisplay goes straight
     * into a search for this code, and picking a model clears it.
     */
    @RouterParam("dtcCode")
    public String dtcCode;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection reads the route parameters through the hosting activity, so dtcCode is in
        // place before onDisplay checks it.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryNewHomePageViewHolder.LAYOUT_ID;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onContentLayoutCreated(View view) {
        // Title text and centring only; the content below builds its own search header in the view
        // holder.
        getTitleBar().setTitle(R.string.repository_home_page_knowledge_ball);
        getTitleBar().setTitleGravity(TitleBar.TitleGravity.CENTER);

        //设置背景色
        ((ViewGroup) getFragmentContent().getParent()).setBackgroundColor(0x00000000);
        //实例化ViewHolder
        viewHolder = new RepositoryNewHomePageViewHolder(view);

        //添加knowledge信息搜索监听
        viewHolder.setSearchListener(new RepositoryNewHomePageViewHolder.SearchClickListener() {
            @Override
            public void onSearch(String searchKey) {
                // Putting the key into the search box matters because later searches (filters,
                // refresh, load-more) read the keyword back from this view.
                viewHolder.searchView.setText(searchKey);
                showSearchResultView(searchKey);
            }

            @Override
            public void getSearchKeyword() {
                // Requests the saved keywords; the presenter's answer arrives in
                // showSearchKeyword.
                getPresenter().getSearchKeyword();
            }
        });

        /*刷新数据监听*/
        viewHolder.refreshRepositorySearchResult.setOnRefreshListener(this);
        // Both gestures call back into this fragment: onRefresh restarts at page 0, onLoadMore
        // continues from the stored page.
        viewHolder.refreshRepositorySearchResult.setOnLoadMoreListener(this);
        /*品牌下拉框设置监听*/
        viewHolder.csBrandCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Unlike the series listener, this one has no null check, so the brand adapter is
                // expected to hold at least its "all brands" entry whenever a selection fires.
                KnowledgeDfData dfData = (KnowledgeDfData) adapterView.getSelectedItem();
                viewHolder.brandSpinnerAdapter.setSelect(dfData);
                getPresenter().requestEntity.setVehicleBrand(dfData.getVehicleName());
                // First link of the cascade: the brand name goes into the request and is used to
                // load the series list.
                getPresenter().searchBySeries(dfData.getVehicleName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        /*车系下拉框设置监听*/
        viewHolder.csVehicleSeriesCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                KnowledgeDfData dfData = (KnowledgeDfData) adapterView.getSelectedItem();
                // Nothing selected (for example an empty adapter) stops the cascade here.
                if (Check.isNull(dfData)) {
                    return;
                }
                viewHolder.vehicleSeriesSpinnerAdapter.setSelect(dfData);
                getPresenter().requestEntity.setVehicleSeries(dfData.getVehicleName());
                // The model query needs both the brand and the series, so both spinners' current
                // selections are read again and must be non-null.
                KnowledgeDfData brandDfData = (KnowledgeDfData) viewHolder.csBrandCompatSpinner.getSelectedItem();
                KnowledgeDfData seriesDfData = (KnowledgeDfData) viewHolder.csVehicleSeriesCompatSpinner.getSelectedItem();

                if (Check.isNull(brandDfData) || Check.isNull(seriesDfData)) {
                    return;
                }
                getPresenter().searchByModel(brandDfData.getVehicleName(), seriesDfData.getVehicleName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        /*车型下拉框设置监听*/
        viewHolder.csVehicleModelCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Last link of the cascade: the chosen model completes the filter and a fresh
                // result search follows.
                KnowledgeDfData dfData = (KnowledgeDfData) adapterView.getSelectedItem();
                viewHolder.vehicleModelSpinnerAdapter.setSelect(dfData);
                getPresenter().requestEntity.setVehicleModel(dfData.getVehicleName());
                // Once the user picks a model, the DTC code no longer drives the spinners, so
                // later spinner refills select index 0 instead of matching the vehicle.
                if (!StringUtils.isEmpty(dtcCode)) {
                    dtcCode = null;
                }
                // 设置此次初始请求的默认标签(全部)
                setDefaultSearchRequestTag();
                //筛选条件，重新请求数据 基本信息
                screeningConditionSearch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Stores the chosen tag in the shared data model and its id as the request's cyclopediaId.
        // It searches only when the tab really changed and no default-tag request is pending;
        // otherwise it just clears the pending flag.
        viewHolder.tabIndicatorView.setOnItemSelectListener((v, pos, oldPos) -> {
            RepositoryNewDataModel dataModel = ((RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController"))
                    .getDataModel()
                    .execute();
            // Assumes the data model's tag list and the tab adapter's list share indexes;
            // showSearchResultList fills both from the same tag list.
            dataModel.setCurrentTagData(dataModel.getTagDataList().get(pos));
            getPresenter().requestEntity.setCyclopediaId(viewHolder.tabIndicatorAdapter.tabTypeList.get(pos).getId() + "");
            if (pos != oldPos && !mIsDefaultSearchRequestTag) {
                // 默认标签的初始请求不再重复搜索
                screeningConditionSearch();
            } else {
                mIsDefaultSearchRequestTag = false;
            }
        });
        /* 显示标签PopWin下拉框 */
        viewHolder.ivRepositoryShowAllTag.setOnClickListener(view1 -> {
            RepositoryNewDataModel dataModel = ((RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController"))
                    .getDataModel().execute();

            List<KnowledgeTagData> tagDataList = dataModel.getTagDataList();
            if (tagDataList == null || tagDataList.size() <= 0) {
                return;
            }
            if (viewHolder.tagPopupWin != null) {
                //如果已经显示，则关闭
                viewHolder.closeTagPopupWin();
            } else {
                viewHolder.showTagPopWin(Objects.requireNonNull(getActivity()), tagDataList, popView -> {
                    // The popup stores each entry's index in its view tag, so the index maps
                    // straight back into tagDataList.
                    int tagIndex = (Integer) popView.getTag();
                    KnowledgeTagData knowledgeTagData = tagDataList.get(tagIndex);

                    getPresenter().requestEntity.setCyclopediaId(String.valueOf(knowledgeTagData.getId()));
                    dataModel.setCurrentTagData(knowledgeTagData);
                    // No search is started here directly; setCurrentItem moves the tab indicator
                    // to the chosen index.
                    viewHolder.tabIndicatorView.setCurrentItem(tagIndex);

                }).showAsDropDown(viewHolder.cslRepositorySearchVehicleInfo);
            }
        });
        /*软键盘监听*/
        new SoftKeyBoardListenerHelper(getActivity()).setListener(new SoftKeyBoardListenerHelper.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //根据当前不同的页面，做切换处理
                if (viewHolder.pageState != RepositoryNewHomePageViewHolder.RepositoryPageState.INPUT_STATE) {
                    viewHolder.enterSearchState(true);
                }
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
        /*点击清除最近搜索记录监听*/
        viewHolder.historyRepositoryNewHomePageAdapter.setOnClearRecentClickListener(new DefaultNewKnowledgeHistoryAdapter.OnClearRecentClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives in clearRecentlyHistory, which empties the history list only
                // on success.
                getPresenter().clearRecentlyRecord();
            }
        });
        /*点击自定义列表条目添加监听*/
        viewHolder.searchRepositoryNewHomePageAdapter.setOnItemListener(new DefaultNewKnowledgeAdapter.OnItemListener() {
            @Override
            protected void onItemClick(int position, KnowledgeNewData.KnowledgeNewInfoContentEntity knowledgeNewInfoContentEntity) {
                RepositoryNewDataModel repositoryNewDataModel = ((RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController"))
                        .getDataModel().execute();
                // Records that the detail was opened from a search result rather than from history
                // before clickItem opens it.
                repositoryNewDataModel.setClickHistory(false);
                clickItem(knowledgeNewInfoContentEntity.getId());
            }
        });

        /*点击自定义列表条目添加监听*/
        viewHolder.historyRepositoryNewHomePageAdapter.setOnItemListener(new DefaultNewKnowledgeHistoryAdapter.OnItemListener() {
            @Override
            protected void onItemClick(int position, KnowledgeLogData.KnowledgeLogContentEntity knowledgeNewInfoContentEntity) {
                RepositoryNewDataModel repositoryNewDataModel = ((RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController"))
                        .getDataModel().execute();
                repositoryNewDataModel.setClickHistory(true);
                // History entries carry the knowledge item nested under getCyclopedia, so its id
                // is used instead of the log entry's own.
                clickItem(knowledgeNewInfoContentEntity.getCyclopedia().getId());
            }
        });
        /*获取到结果进行处理*/
        viewHolder.setOnSearchResultListener(result -> {
            // The flag is reset first so a given result triggers only one reload of the
            // recent-history list.
            if (result.isAddRecentlyRecord()) {
                result.setAddRecentlyRecord(false);
                getPresenter().searchRecentlyData("");
            }
        });
    }

    @Override
    protected void onDisplay() {
        // Without a DTC code the page opens on recent history; with one it skips straight to the
        // result page for that code.
        if (StringUtils.isEmpty(dtcCode)) {
            getPresenter().searchRecentlyData("");
            return;
        }
        jumpWithDtcCode(dtcCode);
    }

    /**
     * Takes tags and content from the first list entry only. Tags go to the tab bar and the cached
     * tag list, and the tab is set to the current tag index. Content is appended during load-more
     * and replaces the list otherwise. The server's page number is kept for the next load-more.
     * finishRefresh runs even when the response holds no data, so the refresh spinner always
     * stops.
     */
    @Override
    public void showSearchResultList(RepositoryNewDataModel result) {
        if (result.getCurrentKnowledgeData() != null) {
            List<KnowledgeNewData.KnowledgeNewInfoListEntity> list = result.getCurrentKnowledgeData().getList();
            if (list != null && list.size() > 0) {
                List<KnowledgeTagData> tagDatas = list.get(0).getCyclopediaTypes();
                showKnowledgeTabList(tagDatas);
                /*缓存标签类型默认选中类型列表*/
                result.setTagDataList(tagDatas);
                viewHolder.tabIndicatorView.setCurrentItem(result.getCurrentTagIndex());
                /* 更新筛选框列表 */
                viewHolder.refreshTab(result.getTagDataList());

                List<KnowledgeNewData.KnowledgeNewInfoContentEntity> cyclopediList = list.get(0).getCyclopediList();
                // The page reported by the response; it becomes the request page below so a
                // following load-more continues from it.
                int page = result.getCurrentKnowledgeData().getCurPage();
                if (cyclopediList != null && cyclopediList.size() > 0) {
                    // The keyword is passed to the adapter alongside the list; a null search text
                    // becomes an empty keyword.
                    viewHolder.searchRepositoryNewHomePageAdapter.setKeyword(viewHolder.searchView.getText() != null ? viewHolder.searchView.getText().toString() : "");
                    getPresenter().requestEntity.setPage(page);
                    //是否加载
                    if (isLoading()) {
                        viewHolder.searchRepositoryNewHomePageAdapter.addList(cyclopediList);
                    } else {
                        viewHolder.searchRepositoryNewHomePageAdapter.setList(cyclopediList);
                    }
                    viewHolder.emptyRepositorySearchResult.isEmpty(cyclopediList.size(), getString(R.string.server_code_message_no_data), R.drawable.icon_repository_empty);
                } else {
                    // An empty result clears the keyword so no stale keyword stays attached to an
                    // emptied list.
                    viewHolder.searchRepositoryNewHomePageAdapter.setKeyword("");
                    //是否刷新与加载
                    if (isRefreshing()) {
                        getUiHelper().showToast(getString(R.string.repository_search_result_is_empty));
                        viewHolder.emptyRepositorySearchResult.isEmpty(0, getString(R.string.server_code_message_no_data), R.drawable.icon_repository_empty);
                        viewHolder.searchRepositoryNewHomePageAdapter.setList(null);
                    } else if (isLoading()) {
                        //加载的时候，响应没有内容的处理
                        if (page > 1) {
                            getUiHelper().showToast(getString(R.string.repository_home_page_search_result_loading_no_data));
                        } else {
                            viewHolder.searchRepositoryNewHomePageAdapter.setList(null);
                        }
                    } else {
                        getUiHelper().showToast(getString(R.string.repository_search_result_is_empty));
                        viewHolder.emptyRepositorySearchResult.isEmpty(0, getString(R.string.server_code_message_no_data), R.drawable.icon_repository_empty);
                        viewHolder.searchRepositoryNewHomePageAdapter.setList(null);
                    }
                }
            }
        }
        //结束刷新
        finishRefresh();
    }

    @Override
    public void showSearchRecently(RepositoryNewDataModel result) {
        // A missing history object, a null list and an empty list all end with setList(null).
        if (result.getBrowHistoryKnowledgeData() != null) {
            List<KnowledgeLogData.KnowledgeLogContentEntity> list = result.getBrowHistoryKnowledgeData().getContent();
            if (list != null && list.size() > 0) {
                viewHolder.historyRepositoryNewHomePageAdapter.setList(list);
            } else {
                viewHolder.historyRepositoryNewHomePageAdapter.setList(null);
            }
        } else {
            viewHolder.historyRepositoryNewHomePageAdapter.setList(null);
        }
    }

    @Override
    public void showKnowledgeTabList(List<KnowledgeTagData> tabTypeList) {
        viewHolder.tabIndicatorAdapter.update(tabTypeList);
    }

    @Override
    public void showSearchKeyword(List<SearchNewHistoryEntiy> labels) {
        // An empty keyword list leaves the previous labels and click listener in place.
        if (viewHolder.lslRepositorySearchHistoryItem != null && labels.size() > 0) {
            List<String> list = new ArrayList<>();
            for (SearchNewHistoryEntiy searchHistoryEntiy : labels) {
                list.add(searchHistoryEntiy.getHis_keyword());
            }
            // Tapping a saved keyword behaves like the search listener's onSearch: fill the box,
            // then search.
            viewHolder.lslRepositorySearchHistoryItem.setOnItemTextViewClickListener(v -> {
                String searchKey = v.getText().toString();
                viewHolder.searchView.setText(searchKey);
                showSearchResultView(searchKey);
            });
            viewHolder.lslRepositorySearchHistoryItem.setLabels(list, false);
        }

    }

    /**
     * Called for every new search. A DTC entry takes brand, series and model from the connected
     * vehicle when it is known; otherwise the request and spinners are reset to the "all" texts.
     * It then builds the request, shows the result page, selects the default tag and asks for
     * brands, which starts the spinner cascade.
     */
    @Override
    public void showSearchResultView(String keyword) {
        /* 隐藏输入框 */
        hideInputKey();
        /* 携带DTC码进入时，使用车辆信息作为筛选条件 */
        String brand = getResources().getString(R.string.repository_home_page_all_brand);
        String series = getResources().getString(R.string.repository_home_page_all_vehicle_series);
        String model = getResources().getString(R.string.repository_home_page_all_vehicle_model);
        // Both conditions are needed: after a model pick clears dtcCode, a new search takes the
        // reset branch even though mIsWithKeyword stays true.
        if (mIsWithKeyword && !StringUtils.isEmpty(dtcCode)) {
            // If the car box has no vehicle info, the "all" texts loaded above remain the filter
            // values.
            CarBoxDataModel dataModel = ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController")).$model();
            if (dataModel != null
                    && dataModel.getVehicleInfo() != null) {
                brand = dataModel.getVehicleInfo().vehicleBrand;
                series = dataModel.getVehicleInfo().vehicleSeries;
                model = dataModel.getVehicleInfo().vehicleModel;
            }
        } else {
            if (getPresenter().requestEntity != null) {
                getPresenter().requestEntity.setVehicleBrand(brand);
                getPresenter().requestEntity.setVehicleSeries(series);
                getPresenter().requestEntity.setVehicleModel(model);
            }
            viewHolder.addDefaultSpinner(brand, series, model);
        }
        // Runs in both branches, so the presenter always gets the brand, series and model chosen
        // above.
        getPresenter().createRequestEntity(brand, series, model);
        /* 切换到搜索结果预览页面 */
        if (viewHolder.pageState != RepositoryNewHomePageViewHolder.RepositoryPageState.SEARCH_RESULT_STATE) {
            viewHolder.enterSearchResultState(true);
        }
        /* 设置此次初始请求的默认标签(全部) */
        setDefaultSearchRequestTag();
        /* 开始搜索 */
        String clientType = BoxClientConfig.getInstance().getClientFunctionMode() == ClientFunctionMode.Assembly
                ? RepositoryClientType.Assembly.getValue() : RepositoryClientType.Vehicle.getValue();
        getPresenter().searchByBrand(clientType);
    }


    @Override
    public void finishRefresh() {
        // Only the gesture that is actually running is finished, so calling this after a plain
        // search changes nothing.
        if (isLoading()) {
            viewHolder.refreshRepositorySearchResult.finishLoadMore();
        }
        if (isRefreshing()) {
            viewHolder.refreshRepositorySearchResult.finishRefresh();
        }
    }

    @Override
    public boolean isRefreshing() {
        // Derived from the refresh layout's state, with no flag of its own, so it is accurate only
        // while the gesture is active.
        return viewHolder.refreshRepositorySearchResult.getState() == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return viewHolder.refreshRepositorySearchResult.getState() == RefreshState.Loading;
    }

    /**
     * Rebuilds the brand spinner with an "all brands" entry at index 0, then the received brands;
     * an empty or null list leaves only that entry. With a DTC code, it selects the entry equal to
     * the request's brand, and with no match the selection stays unchanged; otherwise index 0 is
     * selected. A selection feeds the brand listener and so the series request.
     */
    @Override
    public void showBrandsList(List<KnowledgeDfData> brandDatas) {
        viewHolder.brandSpinnerAdapter.getObjects().clear();
        KnowledgeDfData dfData = new KnowledgeDfData();
        dfData.setVehicleName(mView.getResources().getString(R.string.repository_home_page_all_brand));

        //没有数据时，只展示全部信息
        if (!Check.isEmpty(brandDatas)) {
            // Index 0 is always the "all" entry, so selecting 0 means no brand filter.
            viewHolder.brandSpinnerAdapter.getObjects().add(dfData);
            viewHolder.brandSpinnerAdapter.addAll(brandDatas);
        } else {
            viewHolder.brandSpinnerAdapter.add(dfData);
        }
        /*携带dtc码*/
        if (!Check.isEmpty(dtcCode)) {
            List<KnowledgeDfData> datas = viewHolder.brandSpinnerAdapter.getObjects();
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getVehicleName().equals(getPresenter().requestEntity.getVehicleBrand())) {
                        viewHolder.csBrandCompatSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            viewHolder.csBrandCompatSpinner.setSelection(0);
        }
    }

    /**
     * Same rebuild as showBrandsList, but a DTC entry matches against the connected vehicle's
     * series rather than the request entity.
     */
    @Override
    public void showSeriesList(List<KnowledgeDfData> seriesDatas) {
        KnowledgeDfData seriesChooseSpinnerDfData = (KnowledgeDfData) viewHolder.csVehicleSeriesCompatSpinner.getSelectedItem();
        // The previous selection is given to the adapter before the list is cleared; the new "all"
        // entry then becomes the adapter's selection.
        viewHolder.vehicleSeriesSpinnerAdapter.setSelect(seriesChooseSpinnerDfData);
        viewHolder.vehicleSeriesSpinnerAdapter.getObjects().clear();
        KnowledgeDfData dfData = new KnowledgeDfData();
        dfData.setVehicleName(mView.getResources().getString(R.string.repository_home_page_all_vehicle_series));
        viewHolder.vehicleSeriesSpinnerAdapter.setSelect(dfData);
        //没有数据时，只展示全部信息
        if (!Check.isEmpty(seriesDatas)) {
            viewHolder.vehicleSeriesSpinnerAdapter.getObjects().add(dfData);
            viewHolder.vehicleSeriesSpinnerAdapter.addAll(seriesDatas);
        } else {
            viewHolder.vehicleSeriesSpinnerAdapter.add(dfData);
        }
        /*携带dtc码*/
        if (!Check.isEmpty(dtcCode)) {
            List<KnowledgeDfData> seriesDfDate = viewHolder.vehicleSeriesSpinnerAdapter.getObjects();
            if (seriesDfDate != null) {
                CarBoxDataModel boxDataModel = ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController")).$model();
                // Without vehicle info there is nothing to match, so the spinner keeps whatever
                // selection it has and the cascade may stop here.
                if (boxDataModel == null || boxDataModel.getVehicleInfo() == null) {
                    return;
                }
                for (int i = 0; i < seriesDfDate.size(); i++) {
                    if (seriesDfDate.get(i).getVehicleName().equals(boxDataModel.getVehicleInfo().vehicleSeries)) {
                        viewHolder.csVehicleSeriesCompatSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            viewHolder.csVehicleSeriesCompatSpinner.setSelection(0);
        }
    }

    /**
     * Mirrors showSeriesList for the model spinner; selecting an entry runs the model listener,
     * which ends the cascade with a result search.
     */
    @Override
    public void showVehicleModelList(List<KnowledgeDfData> modelDatas) {
        KnowledgeDfData modelChooseSpinnerDfData = (KnowledgeDfData) viewHolder.csVehicleModelCompatSpinner.getSelectedItem();
        viewHolder.vehicleModelSpinnerAdapter.setSelect(modelChooseSpinnerDfData);
        viewHolder.vehicleModelSpinnerAdapter.getObjects().clear();
        KnowledgeDfData dfData = new KnowledgeDfData();
        dfData.setVehicleName(mView.getResources().getString(R.string.repository_home_page_all_vehicle_model));
        viewHolder.vehicleModelSpinnerAdapter.setSelect(dfData);
        //没有数据时，只展示全部信息
        if (!Check.isEmpty(modelDatas)) {
            viewHolder.vehicleModelSpinnerAdapter.getObjects().add(dfData);
            viewHolder.vehicleModelSpinnerAdapter.addAll(modelDatas);
        } else {
            viewHolder.vehicleModelSpinnerAdapter.add(dfData);
        }
        /*携带dtc码*/
        if (!Check.isEmpty(dtcCode)) {
            List<KnowledgeDfData> modelDfDate = viewHolder.vehicleModelSpinnerAdapter.getObjects();
            if (modelDfDate != null) {
                CarBoxDataModel boxDataModel = ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController")).$model();
                // Same early return as for series: without vehicle info no model is matched.
                if (boxDataModel == null || boxDataModel.getVehicleInfo() == null) {
                    return;
                }
                for (int i = 0; i < modelDfDate.size(); i++) {
                    if (modelDfDate.get(i).getVehicleName().equals(boxDataModel.getVehicleInfo().vehicleModel)) {
                        viewHolder.csVehicleModelCompatSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            viewHolder.csVehicleModelCompatSpinner.setSelection(0);
        }
    }

    @Override
    public void clearRecentlyHistory(RepositoryNewDataModel result) {
        // On failure nothing is shown and the history list stays as it was.
        if (result.getSuccessful()) {
            getUiHelper().showToast(getString(R.string.repository_clear_history_success));
            viewHolder.historyRepositoryNewHomePageAdapter.setList(null);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts from page 0 through screeningConditionSearch, using the current keyword
        // and filters.
        getPresenter().requestEntity.setRefresh(true);
        screeningConditionSearch();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Unlike onRefresh, the page is not reset, so the request continues from the page stored
        // by showSearchResultList.
        getPresenter().requestEntity.setRefresh(true);
        getPresenter().searchRepositoryData(viewHolder.searchView.getText() == null ? "" : viewHolder.searchView.getText().toString());
    }

    /* 设置此次初始请求的cyclopediaId，当进入搜索预览页面，默认为全部标签 */
    private void setDefaultSearchRequestTag() {
        RepositoryNewDataModel dataModel = ((RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController"))
                .getDataModel()
                .execute();
        List<KnowledgeTagData> tagDatas = dataModel.getTagDataList();
        if (tagDatas != null && tagDatas.size() > 0) {
            dataModel.setCurrentTagData(dataModel.getTagDataList().get(0));
        }
        getPresenter().requestEntity.setCyclopediaId("0");
        mIsDefaultSearchRequestTag = true;
    }

    private void jumpWithDtcCode(String dtcCode) {
        // Must be set before showSearchResultView runs, because that method reads it to choose the
        // vehicle-info branch.
        mIsWithKeyword = true;
        viewHolder.searchView.setText(dtcCode);
        showSearchResultView(dtcCode);
    }

    /**
     * 点击搜索预览中的条目
     */
    private void clickItem(int id) {
        RmiRepositoryNewController controllerSupportWrapper = (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
        RepositoryNewDataModel dataModel = controllerSupportWrapper.$model();
        dataModel.setClickItemId(id);

        Router.startActivity(getContext(), "repository$item_detail");
    }

    /*隐藏输入法*/
    protected void hideInputKey() {
        // peekDecorView returns null until the window's decor exists; in that case the keyboard is
        // left as it is.
        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = getActivity().getWindow().peekDecorView();
        if (decorView != null) {
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /*筛选项改变搜索*/
    private void screeningConditionSearch() {
        // 设置下次请求页码0
        getPresenter().requestEntity.setPage(0);
        // Page 0 restarts the list; a null search text is sent as an empty keyword.
        getPresenter().searchRepositoryData(viewHolder.searchView.getText() == null ? "" : viewHolder.searchView.getText().toString());
    }


    /**
     * 按下返回键的处理
     *
     * @return 是否退出Fragment
     */
    public boolean isBackPressed() {
        /* 如果是带有Key特征进入的，直接返回上一层 */
        if (mIsWithKeyword && viewHolder.pageState != RepositoryNewHomePageViewHolder.RepositoryPageState.INPUT_STATE) {
            return true;
        }
        if (viewHolder.pageState == RepositoryNewHomePageViewHolder.RepositoryPageState.HOME_PAGE_STATE) {
            return true;
        } else if (viewHolder.pageState == RepositoryNewHomePageViewHolder.RepositoryPageState.SEARCH_RESULT_STATE) {
            //从搜索结果状态返回搜索预览状态
            getPresenter().reSetRequestEntity();
            // The reset runs before leaving the result state so the next search starts from a
            // fresh request entity.
            viewHolder.enterSearchResultState(false);
        } else {
            //从搜索预览状态回到主页状态
            viewHolder.enterSearchState(false);
        }
        hideInputKey();
        return false;
    }

}
