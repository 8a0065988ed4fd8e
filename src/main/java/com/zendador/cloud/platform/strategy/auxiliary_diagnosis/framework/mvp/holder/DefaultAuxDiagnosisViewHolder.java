/*
 * Shows a tab strip and a lazily loaded pager of web-view fragments, one per knowledge tab entity,
 * plus a popup category grid fed the same entity list through popAdapter. setDatas and
 * loadStructDetail both clear the shared mTitles and mFragments lists, attach a fresh
 * DefaultLazyFragmentPagerAdapter over them and fill them; loadStructDetail adds only a single
 * detail page. Selecting a tab, by touch or from the popup, asks the adapter to add that page.
 * Each fragment receives its page URL and the logged-in user's name and token.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.AuxNewApiServiceHelper;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.OpenDrawerEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxCommWebJavaScriptInterface;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultLazyWebViewFragment;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultAuxDiagnosisPopAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy.DefaultLazyFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy.LazyViewPager;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.CustomTabLayout;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultAuxDiagnosisViewHolder extends ViewHolder {

    public static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis;

    public List<String> mTitles = new ArrayList<>();
    public List<Fragment> mFragments = new ArrayList<>();
    public TextView mEmptyTv;
    public View mCategoryView;
    public RelativeLayout mRlTabLayout;
    public CustomTabLayout mTabLayout;
    public LazyViewPager mViewPager;
    public DefaultLazyFragmentPagerAdapter mVpAdapter;
    private List<DefaultDtcKnowledgeTabEntity> mList;
    public View mDtcPartsCheckView;
    public View mSearchLayout;
    public TextView mSearchTv;
    private View view;
    public TextView mDescTv;
    public DefaultAuxDiagnosisViewHolder(FragmentManager fm, View itemView) {
        super(itemView);
        this.view = itemView;
        mFragmentManager = fm;
        mEmptyTv = itemView.findViewById(R.id.empty_tv);
        mDescTv = itemView.findViewById(R.id.desc_tv);
        mRlTabLayout = itemView.findViewById(R.id.rl_tab_layout);
        mTabLayout = itemView.findViewById(R.id.tab_layout);
        mViewPager = itemView.findViewById(R.id.view_pager);
        mSearchLayout = itemView.findViewById(R.id.dtc_search_layout);
        mSearchTv = itemView.findViewById(R.id.search_tv);
        mDtcPartsCheckView = itemView.findViewById(R.id.dtc_parts_view);
        mCategoryView = itemView.findViewById(R.id.category_view);
        // Tapping the parts view posts OpenDrawerEvent.open() with true.
        mDtcPartsCheckView.setOnClickListener(v -> {
            OpenDrawerEvent.open().post(true);
        });
        // Built over mTitles and mFragments, which are still empty here. setScroll(false) turns
        // off swiping, so the user changes pages through the tabs.
        mVpAdapter = new DefaultLazyFragmentPagerAdapter(mFragmentManager, mTitles, mFragments);

        mViewPager.setAdapter(mVpAdapter);
        mViewPager.setScroll(false);
        mViewPager.setOffscreenPageLimit(1);

        popAdapter = new DefaultAuxDiagnosisPopAdapter();

        mTabLayout.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                // The custom tab view is created on first use, so a tab selected for the first
                // time still gets the bold title.
                if (tab.getCustomView()  == null)
                    tab.setCustomView(R.layout.view_tab_item);
                View customView = tab.getCustomView();
                TextView text1 = customView.findViewById(android.R.id.text1);
                text1.setTextColor(mTabLayout.getTabTextColors());
                text1.setTypeface(Typeface.DEFAULT_BOLD);
                // Inside one update pass, asks the lazy adapter to add the page at the selected
                // tab's position, so a page is requested when its tab is chosen.
                mVpAdapter.startUpdate(mViewPager);
                mVpAdapter.addLazyItem(mViewPager, tab.getPosition());
                mVpAdapter.finishUpdate(mViewPager);
            }

            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {
                if (tab.getCustomView()  == null) {
                    tab.setCustomView(R.layout.view_tab_item);
                }
                View customView = tab.getCustomView();
                TextView text1 = customView.findViewById(android.R.id.text1);
                text1.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {

            }
        });
        // Attached after the selection listener has been registered.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public FragmentManager mFragmentManager;

    /**
     * A null list throws at data.size(). Each entity adds its name as a title and a web fragment
     * from getFragment, and popAdapter receives the same list, so popup positions match tab
     * positions. An empty list hides the category view with INVISIBLE, so it keeps its space, and
     * shows the empty text instead.
     */
    public void setDatas(List<DefaultDtcKnowledgeTabEntity> data) {
        mList = data;
        mTitles.clear();
        mFragments.clear();
        // A new adapter replaces the previous one over the same, now cleared, lists.
        mVpAdapter = new DefaultLazyFragmentPagerAdapter(mFragmentManager, mTitles, mFragments);
        mViewPager.setAdapter(mVpAdapter);
        mViewPager.setScroll(false);
        mViewPager.setOffscreenPageLimit(1);
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DefaultDtcKnowledgeTabEntity model = data.get(i);
                mTitles.add(model.name);
                mFragments.add(getFragment(model));
            }
            mVpAdapter.setTitles(mTitles, mFragments);
            popAdapter.setList(data);
            if (mFragments != null && mFragments.size() > 0) {  //判断list里面是否有数据
                mVpAdapter.notifyDataSetChanged();//数据刷新适配器
                // A reload always opens on the first tab.
                mViewPager.setCurrentItem(0);
            }

            mCategoryView.setVisibility(View.VISIBLE);
            mEmptyTv.setVisibility(View.GONE);

        } else {
            mVpAdapter.setTitles(mTitles, mFragments);
            popAdapter.setList(data);
            mCategoryView.setVisibility(View.INVISIBLE);
            mEmptyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The search layout is hidden when the flag is true and shown when it is false.
     */
    public void setSearchLayout(boolean mIsDtcSuccess) {
        if (mIsDtcSuccess) {
            mSearchLayout.setVisibility(View.GONE);
        } else {
            mSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    public DefaultAuxDiagnosisPopAdapter popAdapter;

    /**
     * Builds a new full-width popup on each call, with a wrapping flexbox row of categories from
     * popAdapter. Tapping an item selects the tab at the same position, which loads that page
     * through the tab listener, and then dismisses the popup. The click listener on the shared
     * popAdapter is set again on every call, so it always points at the most recently built popup.
     */
    public PopupWindow setupPopupwindowCategory() {
        PopupWindow mPopupWindow = new PopupWindow($context());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable($context().getResources().getDrawable(R.color.theme_color_white));
        View categoryPopupView = LayoutInflater.from($context()).inflate(R.layout.view_pop_aux_diagnosis_category, null);
        RecyclerView categoryList = categoryPopupView.findViewById(R.id.popupwindow_category_gv);
        FlexboxLayoutManager manager = new FlexboxLayoutManager($context());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        categoryList.setLayoutManager(manager);
        categoryList.setAdapter(popAdapter);
        mPopupWindow.setContentView(categoryPopupView);
        popAdapter.setOnItemOnClickListener(position -> {
            mTabLayout.getTabAt(position).select();
            mPopupWindow.dismiss();
        });
        return mPopupWindow;
    }

    /**
     * Reads the stored login info on every call and passes its userName as the user id. Every tab
     * page gets setNeedRefresh(false).
     */
    public Fragment getFragment(DefaultDtcKnowledgeTabEntity model) {
        DefaultLazyWebViewFragment fragment = new DefaultLazyWebViewFragment();
        LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(LoginInfoEntity.class);
        String userId = loginInfoEntity.userName;
        fragment.setUrl(model.url);
        fragment.setUserId(userId);
        fragment.setToken(loginInfoEntity.token);
        fragment.setNeedRefresh(false);
        return fragment;
    }

    /**
     * 获取详情
     */
    public void loadStructDetail(DefaultStructListPartTreeNodesEntity treeNodesBean, Map<String, String> paramsMap) {
        mTitles.clear();
        mFragments.clear();
        mRlTabLayout.setVisibility(View.GONE);
        mVpAdapter = new DefaultLazyFragmentPagerAdapter(mFragmentManager, mTitles, mFragments);
        mViewPager.setAdapter(mVpAdapter);
        mViewPager.setScroll(false);
        mViewPager.setOffscreenPageLimit(1);
        String token = LoginInfoEntityPreferencesFactory.get().getToken();
        String userId = LoginInfoEntityPreferencesFactory.get().getUserName();
        String url = AuxNewApiServiceHelper.getServerHtmlPath() + "liberateKnowledgeApp/auxiliaryDiagnosis";
        // The caller's paramsMap is changed in place. The node id is stored as a string, and the
        // user name fills both userName and userId.
        paramsMap.put("dtcTreeNodeId", String.valueOf(treeNodesBean.getId()));
        paramsMap.put("userName", userId);
        paramsMap.put("userId", userId);
        paramsMap.put("token", token);
        DefaultLazyWebViewFragment fragment = new DefaultLazyWebViewFragment();
        // The parameters reach the page through the fragment's JavaScript interface, not through
        // the URL, which is the same for every node.
        DefaultAuxCommWebJavaScriptInterface jsInterface = (DefaultAuxCommWebJavaScriptInterface) fragment.getJsInterface();
        jsInterface.setJsonParam(paramsMap);
        fragment.setUrl(url);
        fragment.setUserId(userId);
        fragment.setToken(token);
        fragment.setNeedRefresh(false);
        // The only page is titled with the node's part name.
        mTitles.add(treeNodesBean.getPartTreeNode().getPartName());
        mFragments.add(fragment);
        if (mFragments != null && mFragments.size() > 0) {  //判断list里面是否有数据
            mVpAdapter.notifyDataSetChanged();//数据刷新适配器
            mViewPager.setCurrentItem(0);
        }

        mCategoryView.setVisibility(View.VISIBLE);
        mEmptyTv.setVisibility(View.GONE);
    }
}
