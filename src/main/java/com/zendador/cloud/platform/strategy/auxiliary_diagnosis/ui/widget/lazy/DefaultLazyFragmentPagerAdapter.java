package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/** Lazy pages from a list of titles and fragments (one page a title). */
public class DefaultLazyFragmentPagerAdapter extends LazyFragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public DefaultLazyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles, List<Fragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(ViewGroup container, int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int i = fragments.indexOf(object);
        return i < 0 ? POSITION_NONE : i;
    }
}
