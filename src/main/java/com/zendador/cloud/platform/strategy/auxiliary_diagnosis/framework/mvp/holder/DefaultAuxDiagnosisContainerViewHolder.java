/*
 * Wires up a diagnosis container screen: a left drawer holds a trouble-code tree list, and a
 * tabbed view pager shows up to two fragments. The constructor looks up the views and builds one
 * of two tree adapters, chosen by isUseStruct. Selecting a tree node closes the drawer and posts
 * the node through DtcTreeSelectEvent. A caller then passes the page fragments to initPageType,
 * which fills titles and fragments, attaches the pager adapter and tabs, and locks the drawer for
 * the detail page type. Tree data arrives later through the setter that matches the adapter that
 * was built.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.DtcTreeSelectEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.SimpleStructTreeAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.SimpleTreeAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.NoScrollViewPager;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.CustomTabLayout;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultAuxDiagnosisContainerViewHolder extends ViewHolder {

    public static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis_container;

    public MyVPAdapter myVPAdapter;
    /**
     * Kept parallel to fragments: titles.get(i) is the tab label of fragments.get(i).
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * These are the initial backing lists handed to the tree adapters in the constructor; only the
     * one matching isUseStruct is used.
     */
    protected List<DefaultTreeNodeEntity> mDatas = new ArrayList<>();
    protected List<DefaultStructListPartTreeNodesEntity> mStructData = new ArrayList<>();

    public boolean isUseStruct = false;
    public boolean isEnableDrawer = true;

    public TextView mDtcTreeIdTv;

    public CustomTabLayout mTabLayout;
    public NoScrollViewPager mViewPager;
    public DrawerLayout mDrawerLayout;
    public View mBackView;

    protected ListView mDtcTreeListView;

    protected SimpleTreeAdapter mDtcTreeListAdapter;
    protected SimpleStructTreeAdapter mStructDtcTreeListAdapter;

    public FragmentManager fm;
    public String mDtcItemPageType;

    /**
     * Needs fm and the views set by the constructor. Fragments must be collected before
     * MyVPAdapter is built, because it is given the titles and fragments lists. The pager needs
     * its adapter before setupWithViewPager so the tabs have pages to mirror. A null type falls
     * back to DTC_DETAIL, which also locks the drawer closed; any other value leaves the lock mode
     * unchanged.
     */
    public void initPageType(String dtcItemPageType, Map<String, Fragment> fragments){
        if(dtcItemPageType == null){
            dtcItemPageType = DtcItemPageType.DTC_DETAIL.getValue();
        }

        this.mDtcItemPageType = dtcItemPageType;
        initFragment(fragments);
        myVPAdapter = new MyVPAdapter(fm, this.titles, this.fragments);
        mViewPager.setAdapter(myVPAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        if(dtcItemPageType.equals(DtcItemPageType.DTC_DETAIL.getValue())){
            this.setDrawerPageEnable(false);
        }
    }

    /**
     * Only the adapter matching isUseStruct is created, so this method needs isUseStruct false and
     * setStructDtcTreeList needs it true; the other adapter field is null.
     */
    public void setDtcTreeList(List<DefaultTreeNodeEntity> datas){
        mDtcTreeListAdapter.updateList(datas);
    }

    public void setStructDtcTreeList(List<DefaultStructListPartTreeNodesEntity> structData){
        mStructDtcTreeListAdapter.updateList(structData);
    }

    /**
     * Adds the detail page first and the auxiliary diagnosis page second, which sets the tab
     * order; a missing key just drops that tab. The lists are appended to, not cleared. The
     * indicator check counts map entries, not added pages: a map holding only DTC_DETAIL gives one
     * tab and a zero-height indicator, while two entries leave the indicator visible.
     */
    protected void initFragment(Map<String, Fragment> fragmentMap){
        Fragment fragOne = fragmentMap.get(DtcItemPageType.DTC_DETAIL.getValue());
        Fragment fragTwo = fragmentMap.get(DtcItemPageType.AUX_DIAGNOSIS.getValue());

        if(fragOne != null){
            this.titles.add($context().getResources().getString(R.string.dtc_info_detail));
            this.fragments.add(fragOne);
        }
        if(fragTwo != null){
            this.titles.add($context().getResources().getString(R.string.auxiliary_diagnosis));
            this.fragments.add(fragTwo);
        }

        if(fragmentMap.size() == 1){
            mTabLayout.setSelectedTabIndicatorHeight(0);
        }
    }

    public void setDrawerState(boolean isOpen){
        if(isOpen){
            this.mDrawerLayout.openDrawer(Gravity.LEFT);
        }else{
            this.mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Unlike setDrawerEnable, this changes only the lock mode and leaves isEnableDrawer as it was;
     * LOCK_MODE_LOCKED_CLOSED closes the drawer and stops the user from opening it.
     */
    public void setDrawerPageEnable(boolean isEnable){
        if(isEnable){
            this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else{
            this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void setDrawerEnable(boolean isEnableDrawer){
        this.isEnableDrawer = isEnableDrawer;
        if(isEnableDrawer){
            this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else{
            this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public DefaultAuxDiagnosisContainerViewHolder(FragmentManager fm, View contentView, boolean isUseStruct) {
        super(contentView);

        this.fm = fm;
        mDtcTreeIdTv = (TextView) contentView.findViewById(R.id.dtc_tree_id_tv);
        mTabLayout = (CustomTabLayout) contentView.findViewById(R.id.tab_layout);
        mViewPager = (NoScrollViewPager) contentView.findViewById(R.id.view_pager);
        mDrawerLayout = (DrawerLayout) contentView.findViewById(R.id.drawer_layout);
        mDtcTreeListView = (ListView) contentView.findViewById(R.id.dtc_tree);
        mBackView = contentView.findViewById(R.id.iv_back);

        this.isUseStruct = isUseStruct;

        mViewPager.setScroll(false);

        // The tree adapter constructors can throw IllegalAccessException; if one does, the trace
        // is printed, the adapter field stays null and the list view gets no adapter.
        try {
            if(isUseStruct){
                mStructDtcTreeListAdapter = new SimpleStructTreeAdapter<>(mDtcTreeListView, $context(), mStructData);
                // The drawer is closed first so the pages show again, then the node is cast to the
                // struct entity and posted on the struct selection channel.
                mStructDtcTreeListAdapter.setOnItemSelectedListener(treeNode -> {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    DefaultStructListPartTreeNodesEntity selectTreeNode = ( DefaultStructListPartTreeNodesEntity ) treeNode;
                    DtcTreeSelectEvent.selectStruct().post(selectTreeNode);
                });
                mDtcTreeListView.setAdapter(mStructDtcTreeListAdapter);
            } else {
                mDtcTreeListAdapter = new SimpleTreeAdapter<>(mDtcTreeListView, $context(), mDatas);
                mDtcTreeListAdapter.setOnItemSelectedListener((treeNode) ->{
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    DefaultTreeNodeEntity selectTreeNode = ( DefaultTreeNodeEntity ) treeNode;
                    DtcTreeSelectEvent.select().post(selectTreeNode);
                });
                mDtcTreeListView.setAdapter(mDtcTreeListAdapter);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
