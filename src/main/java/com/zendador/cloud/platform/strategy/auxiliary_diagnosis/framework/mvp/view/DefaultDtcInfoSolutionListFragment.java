/*
 * Lists fault knowledge entries for a vehicle or assembly, with a keyword box, a row of knowledge
 * types to filter by, and paged loading. Router params supply the vehicle and assembly ids and an
 * optional starting keyword. Every reload sends those ids plus the current keyword, typeId,
 * pageNum and pageSize to the presenter, which answers through showKnowledgeList and
 * showKnowledgeTypeList. pageNum decides whether results replace or extend the list, so each new
 * search sets it to 1 first while load-more adds one. Tapping an entry routes to a details page
 * built from its id and name.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.AuxNewApiServiceHelper;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcInfoSolutionListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultDtcInfoSolutionListViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultDtcInfoSolutionListPresenter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultDtcInfoSolutionListPageAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultDtcInfoSolutionTypeListPageAdapter;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils.AutoSizeUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultDtcInfoSolutionListPresenter.class)
public class DefaultDtcInfoSolutionListFragment extends
        DefaultTitleBarFragment<DefaultDtcInfoSolutionListPresenter, DefaultDtcInfoSolutionListDataModel>
        implements IDefaultDtcInfoSolutionListFunction.View {
    @RouterParam("id")
    protected String id;
    @RouterParam("type")
    protected int searchType=0;
    @RouterParam("vehicleBrandId")
    protected String vehicleBrandId;
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("elecSeriesId")
    protected String elecSeriesId;
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    @RouterParam("assemblyId")
    protected String assemblyId;
    @RouterParam("searchValue")
    protected String searchValue;
    /**
     * Id of the selected knowledge type, sent as a filter. It is set to an empty string whenever a
     * keyword search runs or the type selection is cleared.
     */
    protected String typeId;
    /**
     * 1-based page index: at 1 the next result replaces the list, and above 1 it is appended.
     */
    protected int pageNum=1;
    /**
     * Fixed page size sent with every list request.
     */
    protected int pageSize=20;

    protected DefaultDtcInfoSolutionListViewHolder mHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDtcInfoSolutionListViewHolder.LAYOUT_ID;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Fills the @RouterParam fields from the host activity before super.onCreate, so the ids
        // and starting keyword are set before the base class's creation steps run.
        Router.inject(gainActivity(), this);
        super.onCreate(savedState);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // Keeps the first holder if this callback runs again, and rebinds every listener on it
        // below.
        if (mHolder == null) {
            mHolder = new DefaultDtcInfoSolutionListViewHolder(contentView);
        }
        mHolder.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull to refresh restarts at page 1 with the current keyword but keeps typeId, so a
            // selected type filter stays applied.
            this.pageNum = 1;
            this.searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
            getPresenter().searchKnowledgeList(vehicleBrandId, vehicleSeriesId,
                    vehicleModelId,elecSeriesId,assemblyMarkerId,searchValue, typeId,pageNum,pageSize);
        });
        mHolder.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load more asks for the next page, for example page 1 to page 2 with 20 rows each,
            // and showKnowledgeList then appends because pageNum is above 1.
            this.pageNum = pageNum + 1;
            this.searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
            getPresenter().searchKnowledgeList(vehicleBrandId, vehicleSeriesId,
                    vehicleModelId,elecSeriesId,assemblyMarkerId,searchValue, typeId,pageNum,pageSize);
        });

        DefaultDtcInfoSolutionListPageAdapter.OnRVItemClickListener itemClickListener=i -> {
            // i is the row position in the entry adapter's current list, which supplies the id and
            // name for the details route.
            DefaultStructListKnowledgeEntity.ListDTO listDTO=mHolder.mPageAdapter.getAdapterList().get(i);
            String id=String.valueOf(listDTO.getId());
            String title=listDTO.getName();
            // The details page is a web page under the server's HTML root; its url goes along as a
            // route param with the entry id and name.
            String url=AuxNewApiServiceHelper.getServerHtmlPath()
                    +"liberateKnowledgeApp/auxiliaryDiagnosisDetails";
            RouterWrapper.newBuilder(getActivity())
                    .setRouterName("app$auxiliary_diagnosis_list_details")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("vehicleBrandId",vehicleBrandId)
                            .addParam("vehicleSeriesId",vehicleSeriesId)
                            .addParam("vehicleModelId",vehicleModelId)
                            .addParam("assemblySeries",elecSeriesId)
                            .addParam("assemblyMarkerId",assemblyMarkerId)
                            .addParam("id",id)
                            .addParam("url",url)
                            .addParam("dtcTitle",title)
                            .addParam("isNeedRefresh", false)
                            .addParam("title", getActivity().getString(R.string.detection_main_menu_label_auxiliary_diagnosis))
                            .build())
                    .build()
                    .start();
        };
        mHolder.mPageAdapter.setRvItemClickListerner(itemClickListener);
        //故障信息类型列表点击事件队的位置处理
        DefaultDtcInfoSolutionTypeListPageAdapter.OnRefreshFinishListener onRefreshFinishListener=(position, isSearch) -> {
            // When isSearch is true, the type at position becomes the filter. Otherwise the filter
            // is cleared and the adapter's selection is reset, so the list reloads unfiltered.
            if(isSearch){
                typeId=String.valueOf(mHolder.mPageTypeAdapter.getAdapterList().get(position).getId());
            }else{
                typeId="";
                mHolder.mPageTypeAdapter.resertSelectPosition();
            }
            this.searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
            // Any type change restarts at page 1 so the new results replace the old list.
            pageNum=1;
            getPresenter().searchKnowledgeList(vehicleBrandId, vehicleSeriesId,
                    vehicleModelId,elecSeriesId,assemblyMarkerId,
                    searchValue, typeId,pageNum,pageSize);
        };

        DefaultDtcInfoSolutionTypeListPageAdapter.OnRVItemClickListener itemTypeClickListener=(position)->{
            //设置当前选中位置
            mHolder.mPageTypeAdapter.setSelectPosition(position,onRefreshFinishListener);
        };
        mHolder.mPageTypeAdapter.setRvItemClickListerner(itemTypeClickListener);

        mHolder.mEtDiagnosisInfo.setOnEditorActionListener((textView, actionType, keyEvent) -> {
            if (actionType == EditorInfo.IME_ACTION_SEARCH) {
                searchInfo();
            }
            // Returning false leaves the IME action unconsumed, so the keyboard's default handling
            // still runs after the search.
            return false;
        });

        mHolder.mImageClear.setOnClickListener(view->{
            // Clearing the text and then searching reloads the types and page 1 with an empty
            // keyword.
            mHolder.mEtDiagnosisInfo.setText("");
            mHolder.mImageClear.setVisibility(View.GONE);
            searchInfo();
        });

        mHolder.mTextDiagnosisSearch.setOnClickListener(view->{
            searchInfo();
        });
    }

    /**
     * Starts a fresh keyword search: it clears the type filter and selection, reloads the type
     * list for the new keyword, and fetches page 1 of entries. typeId is emptied before the list
     * request so the old filter is not sent.
     */
    private void searchInfo(){
        this.searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
        pageNum=1;
        mHolder.mPageTypeAdapter.resertSelectPosition();
        typeId="";
        getPresenter().searchKnowledgeTypes(vehicleBrandId, vehicleSeriesId,
                vehicleModelId,elecSeriesId,assemblyMarkerId,searchValue);
        getPresenter().searchKnowledgeList(vehicleBrandId, vehicleSeriesId,
                vehicleModelId,elecSeriesId,assemblyMarkerId,
                searchValue, typeId,pageNum,pageSize);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getContext().getString(R.string.detection_main_menu_label_auxiliary_diagnosis));
    }

    @Override
    protected void onDisplay() {
        pageNum=1;
        // A starting keyword from the router is put into the box with the cursor at its end, so it
        // is both shown and sent with the first requests.
        if(!TextUtils.isEmpty(searchValue)){
            mHolder.mEtDiagnosisInfo.setText(searchValue);
            mHolder.mEtDiagnosisInfo.setSelection(searchValue.length());
        }
        getPresenter().searchKnowledgeTypes(vehicleBrandId, vehicleSeriesId,
                vehicleModelId,elecSeriesId,assemblyMarkerId,searchValue);
        getPresenter().searchKnowledgeList(vehicleBrandId, vehicleSeriesId,
                vehicleModelId,elecSeriesId,assemblyMarkerId,
                searchValue, typeId,pageNum,pageSize);
    }

    @Override
    public void initData(DefaultDtcInfoSolutionListDataModel dataModel) {

    }

    @Override
    public void showKnowledgeList(DefaultStructListKnowledgeDataModel dataModel) {
        // Both finish calls run because the request may have come from either pull to refresh or
        // load-more.
        mHolder.refreshLayout.finishLoadMore();
        mHolder.refreshLayout.finishRefresh();
        if(dataModel!=null&&dataModel.getEntity()!=null
                && dataModel.getEntity().getList()!=null && dataModel.getEntity().getList().size()>0){
            mHolder.mLlData.setVisibility(View.VISIBLE);
            mHolder.mLlEmpty.setVisibility(View.GONE);
            // Page 1 replaces the rows and later pages append to them.
            if(pageNum==1){
                mHolder.mPageAdapter.setList(dataModel.getEntity().getList());
            }else{
                mHolder.mPageAdapter.addList(dataModel.getEntity().getList());
            }
        }else if(pageNum==1){
            mHolder.mLlData.setVisibility(View.GONE);
            mHolder.mLlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showKnowledgeTypeList(DefaultStructListKnowledgeDataModel dataModel) {
        mHolder.refreshLayout.finishLoadMore();
        mHolder.refreshLayout.finishRefresh();
        // The type row is made visible only when at least one type comes back.
        if(dataModel!=null && dataModel.getTypes()!=null&&dataModel.getTypes().size()>0){
            mHolder.dtcSolutionRecyclerView.setVisibility(View.VISIBLE);
            mHolder.mPageTypeAdapter.setList(dataModel.getTypes());
        }else{
            mHolder.dtcSolutionRecyclerView.setVisibility(View.GONE);
        }
        if(mHolder.mPageTypeAdapter!=null) {
            // More than 6 types caps the row at 180dp, converted to pixels for this screen, while
            // 6 or fewer let it wrap its content; for example 7 types give a 180dp row and 4 types
            // a wrap-content row.
            if (mHolder.mPageTypeAdapter.getItemCount() > 6) {
                ViewGroup.LayoutParams layoutParams = mHolder.dtcSolutionRecyclerView.getLayoutParams();
                layoutParams.height = AutoSizeUtils.dp2px(gainActivity(), 180);
                mHolder.dtcSolutionRecyclerView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = mHolder.dtcSolutionRecyclerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mHolder.dtcSolutionRecyclerView.setLayoutParams(layoutParams);
            }
        }
    }
}
