/*
 * Hosts the auxiliary diagnosis pages. It reads vehicle, assembly, code and tree parameters from
 * the router, asks the presenter to build the pages for the page type, and then picks which data
 * to load. Struct mode loads a struct knowledge tree, either directly by id or by first looking up
 * the error code's tree and node; other modes load by vehicle values or by DTC code. Loaded trees
 * fill the drawer list and header, and the selection is posted through events. The drawer and
 * pager listener are set up when the layout is created.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeTreeNodeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.AuxDiagnosisTabListEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.DtcTreeSelectEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.OpenDrawerEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.msg.AuxDiagnosisMsg;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisContainerFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisContainerViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisContainerPresenter;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;
import java.util.Map;

/**
 * 辅助诊断容器(自定义)
 */
@RequiresPresenter(DefaultAuxDiagnosisContainerPresenter.class)
public class DefaultAuxDiagnosisContainerFragment
        extends BaseRemoteFragment<DefaultAuxDiagnosisContainerPresenter, DefaultAuxDiagnosisDataModel>
        implements IDefaultAuxDiagnosisContainerFunction.View {

    /** aux分类参数 */
    @RouterParam("vehicleBrandId")
    protected String vehicleBrandId;
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("assemblySeries")
    protected String assemblySeries;
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    @RouterParam("id")
    protected String id;
    //参数扩展字段
    @RouterParam("code")
    protected String code;

    /** Struct分类参数 */
    @RouterParam("vehicleBrandName")
    protected String vehicleBrandName;
    @RouterParam("vehicleSeriesName")
    protected String vehicleSeriesName;
    @RouterParam("vehicleModelName")
    protected String vehicleModelName;

    /**
     * Passed to the presenter when the container is initialised and to the holder when the page
     * set is built.
     */
    @RouterParam("dtcItemPageType")
    protected String dtcItemPageType;

    //分类页隐藏搜索框
    @RouterParam("is_hide_search")
    protected boolean hideSearchLayout;

    @RouterParam("value")
    protected String value;

    @RouterParam("content")
    protected String content;

    //指定跳转到故障码树相关
    @RouterParam("isErrorCode")
    protected String isErrorCode;
    /**
     * Compared as text with each part node id when a struct tree arrives.
     * getStructTreeForErrorCode overwrites it, and when it has no value no node is selected.
     */
    @RouterParam("nodeId")
    protected String nodeId;
    /**
     * Shown in the drawer header for struct trees; getStructTreeForErrorCode also overwrites it.
     */
    @RouterParam("dtcTreeName")
    protected String dtcTreeName;



    protected DefaultAuxDiagnosisContainerViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxDiagnosisContainerViewHolder.LAYOUT_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before the base onCreate, so the router fields are already set for every
        // later lifecycle step.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The holder is created once and kept across later layout callbacks.
        if (viewHolder == null) {
            viewHolder = new DefaultAuxDiagnosisContainerViewHolder(getChildFragmentManager(), contentLayout, true);
        }
        viewHolder.mBackView.setOnClickListener(view ->
                getActivity().finish());

        // Opening the drawer is driven by an event registered with this fragment as owner, so
        // other code can open it without a reference to the holder.
        OpenDrawerEvent.open().register(this,obj->{
            viewHolder.setDrawerState(true);
        });

        // The drawer swipe rule is installed only outside remote mode.
        if (!getRemoteModeBridge().isRemoteMode()) {
            viewHolder.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // For the auxiliary diagnosis page type with the drawer enabled, the first
                    // page disables drawer swiping and any other page restores it. For example,
                    // selecting page 0 and then page 2 turns swiping off and then back on.
                    if(viewHolder.isEnableDrawer && viewHolder.mDtcItemPageType.equals(DtcItemPageType.AUX_DIAGNOSIS.getValue())){
                        if(position == 0){
                            viewHolder.setDrawerPageEnable(false);
                        }else{
                            viewHolder.setDrawerPageEnable(viewHolder.isEnableDrawer);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }


    @Override
    protected void onDisplay() {
        // The drawer is disabled when the search layout is to be hidden, and then the presenter
        // builds the pages for the page type.
        viewHolder.setDrawerEnable(!hideSearchLayout );
        getPresenter().initContainer(dtcItemPageType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing after the base destroy drops the holder's references to its page fragments and
        // titles.
        viewHolder.titles.clear();
        viewHolder.fragments.clear();
    }

    @Override
    public void onDisplayExpertRemote() {
        // Only the expert remote role shows a progress indicator on display; the other roles do
        // nothing here.
        getUiHelper().showProgress();
    }

    @Override
    public void onDisplayExpertMeeting() {
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onDisplayTechnicianRemote() {
    }


    @Override
    public void initContainer(Map<String, Fragment> list) {
        viewHolder.initPageType(dtcItemPageType,list);
        // In struct mode isErrorCode must equal exactly "false" to take the error-code route; null
        // or any other value loads the struct tree by id. Outside struct mode the value lookup
        // needs series, model, assembly marker and id all set, and if any of them is null the DTC
        // code is used instead.
        if(viewHolder.isUseStruct){
            if(isErrorCode!=null && isErrorCode.equals("false")){
                getPresenter().getErrorCodeTreeNode(vehicleBrandId,vehicleSeriesId,vehicleModelId,assemblySeries,assemblyMarkerId,code);
            }else{
                getPresenter().getStructTreeList(id,true);
            }
        }else{
            if(vehicleSeriesId!=null && vehicleModelId!=null && assemblyMarkerId!=null && id!=null){
                getPresenter().getInfoByValue(vehicleSeriesId,vehicleModelId,assemblyMarkerId,id,true);
            }else{
                getPresenter().getInfoByDtc(code, true);
            }
        }
    }

    @Override
    public void showDtcTree(DefaultAuxDiagnosisEntity datas) {
        // Both strings stay empty when the list is null or no node is selected, and if several
        // nodes are selected the last one wins. For example, node A (unselected) and node B
        // (selected) give B's name and id.
        String dtcContent = "";
        String dtcCode = "";
        List<DefaultTreeNodeEntity> list = datas.getTreeEntityList();
        List<DefaultDtcKnowledgeTabEntity> tabList = datas.getTabList();
        if (list != null) {
            viewHolder.mDtcTreeIdTv.setText(String.format(getString(R.string.drawer_dtc_tree_id), datas.code));
            viewHolder.setDtcTreeList(list);
            for (int i = 0; i < list.size(); i++) {
                DefaultTreeNodeEntity entity = list.get(i);
                if (entity.isSelected()) {
                    dtcContent = entity.name;
                    dtcCode = entity.id;
                }
            }
        }

        // Tabs are set only when present, and the message is posted in every case, so it carries
        // the project id even when there is no tree.
        AuxDiagnosisMsg msg = new AuxDiagnosisMsg();
        if (tabList != null) {
            msg.list = tabList;
        }
        msg.dtcContent = dtcContent;
        msg.dtcCode = dtcCode;
        msg.projectId = datas.projectId;
        AuxDiagnosisTabListEvent.getTabList().post(msg);
    }

    @Override
    public void showDtcTree(DefaultStructListKnowledgeTreeNodeDataModel datas) {
        List<DefaultStructListPartTreeNodesEntity> partTreeNodes = datas.getPartTreeNodes();
        // Only the first node whose id text equals nodeId is marked selected and posted to
        // subscribers. When nodeId is null nothing matches, because the id text is never null.
        if(partTreeNodes!=null){
            for(int i=0;i<partTreeNodes.size();i++){
                if(String.valueOf(partTreeNodes.get(i).getId()).equals(nodeId)){
                    partTreeNodes.get(i).setSelected(1);
                    DtcTreeSelectEvent.selectStruct().post(partTreeNodes.get(i));
                    break;
                }
            }
            // The header and list are updated whether or not a node matched, using the tree name
            // held at this point.
            viewHolder.mDtcTreeIdTv.setText(String.format(getString(R.string.drawer_dtc_tree_id), dtcTreeName));
            viewHolder.setStructDtcTreeList(partTreeNodes);
        }
    }

    @Override
    public void closeItem(ExecuteConsumer<Boolean> consumer) {
        // The consumer is given true once the presenter's close completes, whatever the model
        // passed back.
        getPresenter().closeItem(model -> consumer.accept(true));
    }

    @Override
    public void getStructTreeForErrorCode(DefaultStructListDtcTreeNodeEntity entity) {
        // Only the first record is used, and nothing happens for a null or empty result. Its tree
        // name and node id are saved into the fields, so the struct tree requested next is titled
        // with that name and has that node selected when showDtcTree receives it.
        if(entity!=null && entity.getRecords()!=null && entity.getRecords().size()>0){
            DefaultStructListDtcTreeNodeEntity.RecordsDTO record = entity.getRecords().get(0);
            dtcTreeName = record.getDtcTree().getName();
            String dtcTreeId = String.valueOf(record.getDtcTreeId());
            nodeId = String.valueOf(record.getDtcTreeNodeId());
            getPresenter().getStructTreeList(dtcTreeId,true);
        }
    }
}
