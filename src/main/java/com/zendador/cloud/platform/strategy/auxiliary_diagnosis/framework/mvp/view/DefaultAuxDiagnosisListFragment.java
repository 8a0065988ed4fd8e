/*
 * Shows a searchable, paged list of diagnosis results and opens a follow-up page when an item is
 * tapped. Router parameters injected at creation set the vehicle and assembly filters and the
 * first search text. Whenever a search, refresh or load-more needs data, reqDataInfo asks the
 * presenter, and the holder's isUseStruct flag picks both the presenter call and the adapter that
 * is shown. The presenter answers through the showSolutions overload for that data shape. The
 * shared pageNum field decides whether a result replaces the list or is appended to it.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisListViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisListPresenter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultAuxDiagnosisListPageAdapter;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 *  Auxiliary Diagnosis Page Fragment
 */
@RequiresPresenter(DefaultAuxDiagnosisListPresenter.class)
public class DefaultAuxDiagnosisListFragment extends DefaultTitleBarFragment<DefaultAuxDiagnosisListPresenter, DefaultAuxDiagnosisInfoDataModel> implements IDefaultAuxDiagnosisListFunction.View {

    /**
     * Created in onContentLayoutCreated, and every later method reads it without a check, so the
     * content layout must be created before any of them runs. Its isUseStruct flag picks the live
     * adapter: mPageAdapter when true, mPageBackupAdapter when false.
     */
    protected DefaultAuxDiagnosisListViewHolder mHolder;

    /**
     * The base class inflates the holder's layout and passes the root view to
     * onContentLayoutCreated.
     */
    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxDiagnosisListViewHolder.LAYOUT_ID;
    }

    /**
     * Only the non-struct request sends this id. Inside the click listener a local variable named
     * id hides this field.
     */
    @RouterParam("id")
    protected String                    id;
    /**
     * Sent with the non-struct request, and it also picks the tap target: 1 opens the detail
     * route, and any other value opens the parts-list route.
     */
    @RouterParam("type")
    protected int                       type;

    @RouterParam("vehicleBrandId")
    protected String                    vehicleBrandId;
    @RouterParam("vehicleSeriesId")
    protected String                    vehicleSeriesId;
    @RouterParam("vehicleModelId")
    protected String                    vehicleModelId;
    @RouterParam("assemblyId")
    protected String                    assemblyId;
    @RouterParam("elecSeriesId")
    protected String                    elecSeriesId;
    @RouterParam("assemblyMarkerId")
    protected String                    assemblyMarkerId;
    /**
     * Starts as the router value, then is overwritten from the edit box on each refresh, load-more
     * and search. onDisplay writes it back into the box.
     */
    @RouterParam("searchValue")
    protected String                    searchValue;
    @RouterParam("pageType")
    protected int                       pageType;
    /**
     * One-based page index. Refresh, search and display reset it to 1. Load-more raises it only
     * when there is search text. The showSolutions overloads compare it with 1 to choose between
     * replacing and appending.
     */
    protected int                       pageNum = 1;
    /**
     * Every request asks for 20 records per page.
     */
    protected int                       pageSize = 20;
    //Aux DtcList data structure is different, use boolean isUseStruct to distinguish


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the router fields already hold their values
        // when the base class's creation steps run.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        // The holder is built only on the first call, and any later call keeps the existing
        // instance.
        if (mHolder == null)
            mHolder = new DefaultAuxDiagnosisListViewHolder(rootView);

        // Pull-to-refresh reads the current text and goes back to page 1. With empty text it sends
        // no request: it stops the spinner and shows the empty panel if the live adapter has no
        // items. Otherwise it loads page 1 again.
        mHolder.refreshLayout.setOnRefreshListener((refreshLayout) -> {
            searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
            pageNum = 1;
            if (TextUtils.isEmpty(searchValue)) {
                mHolder.refreshLayout.finishRefresh();
                if (mHolder.isUseStruct){
                    if (mHolder.mPageAdapter.getItemCount() <= 0) {
                        mHolder.mLlData.setVisibility(View.GONE);
                        mHolder.mLlEmpty.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (mHolder.mPageBackupAdapter.getItemCount() <= 0) {
                        mHolder.mLlData.setVisibility(View.GONE);
                        mHolder.mLlEmpty.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                reqDataInfo();
            }
        });
        // The page number moves up only when a request will follow, so pageNum does not drift
        // while the text is empty. For example, with text entered on page 1, load-more sets
        // pageNum to 2, fetches that page, and showSolutions appends it.
        mHolder.refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
            if (!TextUtils.isEmpty(searchValue)) {
                pageNum++;
            }
            if (TextUtils.isEmpty(searchValue)) {
                mHolder.refreshLayout.finishLoadMore();
                if (mHolder.isUseStruct){
                    if (mHolder.mPageAdapter.getItemCount() <= 0) {
                        mHolder.mLlData.setVisibility(View.GONE);
                        mHolder.mLlEmpty.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (mHolder.mPageBackupAdapter.getItemCount() <= 0) {
                        mHolder.mLlData.setVisibility(View.GONE);
                        mHolder.mLlEmpty.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                reqDataInfo();
            }
        });

        // Both adapters share one listener. It reads the tapped item from whichever adapter
        // isUseStruct selects and fills the route parameters from that item. Fields a branch does
        // not set stay as empty strings.
        DefaultAuxDiagnosisListPageAdapter.OnRVItemClickListener listener = (position) -> {
            String id = "";
            String code = "";
            String description = "";
            String destBrandId = ""; // brandCode
            String destVehicleSeriesId = ""; // seriesCode
            String destVehicleModelId = "";
            String destAssemblyId = "";
            String destAssemblyMarkerId = "";
            String nodeId = "";
            String dtcTreeName = "";
            String destBrandName = "";
            String destVehicleSeriesName = "";
            String destVehicleModelName = "";
            if (mHolder.isUseStruct){
                // In structured records, the tree id and node id are used as the ids passed on to
                // the next page.
                DefaultStructListDtcTreeNodeEntity.RecordsDTO itemData = mHolder.mPageAdapter.getAdapterList().get(position);
                id = String.valueOf(itemData.getDtcTreeId());
                nodeId = String.valueOf(itemData.getDtcTreeNodeId());


                String typePrefix = "";
                if (Check.isEmpty(itemData.getPcode())) {
                    typePrefix = "";
                } else {
                    typePrefix = itemData.getPcode();
                }

                String typeSuffix = "";
                if (Check.isEmpty(itemData.getDtcModelName())) {
                    typeSuffix = "";
                } else {
                    typeSuffix = itemData.getDtcModelName();
                }

                // SPN and FMI are joined with " + " when both are present; otherwise whichever one
                // exists is used.
                String spnAndFmi = "";
                if (!Check.isEmpty(itemData.getSpn())) {
                    spnAndFmi = itemData.getSpn();
                }
                if (!Check.isEmpty(itemData.getFmi())) {
                    if (!spnAndFmi.isEmpty()) {
                        spnAndFmi = spnAndFmi + " + " + itemData.getFmi();
                    } else {
                        spnAndFmi = itemData.getFmi();
                    }
                }
                // The description is built from the prefix, the SPN/FMI pair, the model name and
                // the content, each with a trailing space except the content. For example, prefix
                // "P1", SPN "10", FMI "3", model "M" and content "C" give "P1 10 + 3 M C". A
                // missing part is simply skipped.
                if (!typePrefix.isEmpty()) {
                    description = description + typePrefix + " ";
                }
                if (!spnAndFmi.isEmpty()) {
                    description = description + spnAndFmi + " ";
                }
                if (!typeSuffix.isEmpty()) {
                    description = description + typeSuffix + " ";
                }
                if (!Check.isEmpty(itemData.getContent())) {
                    description = description + itemData.getContent();
                }
                // The vehicle, series, model and assembly codes and names all come from the item's
                // tree, not from this page's own router filters.
                destBrandId = itemData.getDtcTree().getBrandCode(); // brandCode
                destBrandName = itemData.getDtcTree().getBrandName();
                destVehicleSeriesId = itemData.getDtcTree().getSeriesCode();
                destVehicleSeriesName = itemData.getDtcTree().getSeriesName();
                destVehicleModelId = itemData.getDtcTree().getModelCode();
                destVehicleModelName = itemData.getDtcTree().getModelName();
                destAssemblyId = itemData.getDtcTree().getAssemblySeriesCode();
                destAssemblyMarkerId = itemData.getDtcTree().getAssemblyModel();
                dtcTreeName = itemData.getDtcTree().getName();
            }else {
                // A non-struct record supplies only the id, code and description. All vehicle
                // fields and nodeId stay empty.
                DefaultAuxDiagnosisInfoDataModel.RecordsBean itemData = mHolder.mPageBackupAdapter.getAdapterList().get(position);
                id = itemData.getValue();
                code = itemData.getName();
                description = itemData.getDescription();
            }

            // The detail route gets every collected field and is tagged as an auxiliary-diagnosis
            // item page.
            if (type == 1) {
                RouterWrapper.newBuilder(getActivity())
                        .setRouterName("app$auxiliary_diagnosis_detail")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("vehicleBrandId", destBrandId)
                                .addParam("vehicleBrandName", destBrandName)
                                .addParam("vehicleSeriesId", destVehicleSeriesId)
                                .addParam("vehicleSeriesName", destVehicleSeriesName)
                                .addParam("vehicleModelId", destVehicleModelId)
                                .addParam("vehicleModelName", destVehicleModelName)
                                .addParam("assemblySeries", destAssemblyId)
                                .addParam("assemblyMarkerId", destAssemblyMarkerId)
                                .addParam("id", id)
                                .addParam("nodeId", nodeId)
                                .addParam("code", code)
                                .addParam("content", description)
                                .addParam("dtcTreeName", dtcTreeName)
                                .addParam("dtcItemPageType", DtcItemPageType.AUX_DIAGNOSIS.getValue())
                                .build())
                        .build()
                        .start();
            } else {
                // The parts-list route gets only the id and the search text currently in use.
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("AUXILIARY_DIAGNOSIS_PARTS_LIST")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", id)
                                .addParam("searchValue", searchValue)
                                .build())
                        .build()
                        .start();
            }
        };
        // The listener is attached only to the adapter that isUseStruct selects, matching the list
        // the item was read from in the listener.
        if (mHolder.isUseStruct){
            mHolder.mPageAdapter.setRvItemClickListerner(listener);
        }else {
            mHolder.mPageBackupAdapter.setRvItemClickListerner(listener);
        }

        // Only the keyboard's search action starts a search. Returning false leaves the event
        // unconsumed, so the editor's default handling still runs.
        mHolder.mEtDiagnosisInfo.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //execute the search function
                searchInfo();
            }
            return false;
        });

        // Clearing empties the box and hides the clear icon but sends no request, so the current
        // results stay on screen.
        mHolder.mImageClear.setOnClickListener((v) -> {
            mHolder.mEtDiagnosisInfo.setText("");
            mHolder.mImageClear.setVisibility(View.GONE);
        });

        mHolder.mTextDiagnosisSearch.setOnClickListener((v)->{
            searchInfo();
        });
    }

    /**
     * Sends a request for the current pageNum. The struct call leaves out assemblyId, id and type.
     * The non-struct call passes all filters. Results come back through the matching showSolutions
     * overload.
     */
    private void reqDataInfo() {
        if (mHolder.isUseStruct){
            getPresenter().searchDtcList(vehicleBrandId, vehicleSeriesId, vehicleModelId, elecSeriesId, assemblyMarkerId, searchValue, pageNum, pageSize);
        }else {
            getPresenter().initData(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId, searchValue, id, type, pageNum, pageSize);
        }
    }

    /**
     * Starts from page 1 so the result replaces the list. Empty text shows a hint toast and sends
     * nothing.
     */
    private void searchInfo(){
        searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
        pageNum = 1;
        if (TextUtils.isEmpty(searchValue)) {
            getUiHelper().showToast(getString(R.string.hint_dtc_fault_search));
            return;
        }
        reqDataInfo();
    }


    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The title is read from a string resource through the fragment's context.
        titleBar.setTitle(getContext().getString(R.string.detection_main_menu_label_auxiliary_diagnosis));
    }

    @Override
    protected void onDisplay() {
        // On display it restores any remembered search text, places the cursor at its end, and
        // loads page 1. Unlike refresh and search, it sends the request even when the text is
        // empty.
        pageNum = 1;
        if (!TextUtils.isEmpty(searchValue)) {
            mHolder.mEtDiagnosisInfo.setText(searchValue);
            mHolder.mEtDiagnosisInfo.setSelection(searchValue.length());
        }
        reqDataInfo();
    }
    @Override
    public void showSolutions(DefaultAuxDiagnosisInfoDataModel model) {
        mHolder.refreshLayout.finishLoadMore();
        mHolder.refreshLayout.finishRefresh();
        if (model != null && model.getRecords() != null && model.getRecords().size() > 0) {
            mHolder.mLlData.setVisibility(View.VISIBLE);
            mHolder.mLlEmpty.setVisibility(View.GONE);
            if (pageNum == 1) {
                if (mHolder.mPageBackupAdapter != null){
                    mHolder.mPageBackupAdapter.setList(model.getRecords());
                }
            } else {
                if (mHolder.mPageBackupAdapter != null){
                    mHolder.mPageBackupAdapter.addList(model.getRecords());
                }
            }
        }else {
            if (pageNum == 1){
                mHolder.mLlData.setVisibility(View.GONE);
                mHolder.mLlEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showSolutions(DefaultStructListDtcTreeDataModel model) {
        mHolder.refreshLayout.finishLoadMore();
        mHolder.refreshLayout.finishRefresh();
        if (model != null && model.getEntity() != null && model.getEntity().getRecords() != null && model.getEntity().getRecords().size() > 0) {

            mHolder.mLlData.setVisibility(View.VISIBLE);
            mHolder.mLlEmpty.setVisibility(View.GONE);
            if (pageNum == 1) {
                mHolder.mPageAdapter.setList(model.getEntity().getRecords());
            } else {
                mHolder.mPageAdapter.addList(model.getEntity().getRecords());
            }
        }else {
            if (pageNum == 1){
                mHolder.mLlData.setVisibility(View.GONE);
                mHolder.mLlEmpty.setVisibility(View.VISIBLE);
            }
        }
    }
}
