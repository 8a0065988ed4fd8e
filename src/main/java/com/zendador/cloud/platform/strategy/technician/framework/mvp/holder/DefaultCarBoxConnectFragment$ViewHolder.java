package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.FixedIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The car box connect screen: the connect types' tabs above their pages.
 */
public class DefaultCarBoxConnectFragment$ViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_car_box_connect;

    public final FixedIndicatorView fixedIndicatorView;
    public final SlideViewPager slideViewPager;

    public DefaultCarBoxConnectFragment$ViewHolder(View view) {
        super(view);
        fixedIndicatorView = view.findViewById(R.id.car_box_connect_fixed_indicator_view);
        slideViewPager = view.findViewById(R.id.car_box_connect_slide_view_pager);
    }

    /** One page for each connect type: its name on the tab, its fragment as the page. */
    public static class PagerAdapter extends BaseIndicatorFragmentPagerAdapter {
        private final List<MenuInfo<Fragment>> menuInfos = new ArrayList<>();

        public PagerAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        public void setMenuInfos(List<MenuInfo<Fragment>> infos) {
            menuInfos.clear();
            menuInfos.addAll(infos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return menuInfos.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return menuInfos.get(position).getData();
        }

        @Override
        public String getTabNameForPage(int position) {
            return getContext().getString(menuInfos.get(position).getNameResId());
        }
    }
}
