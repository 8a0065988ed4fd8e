package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Pages of fragments; a page whose fragment is Laziable is made (its fragment added) only when
 * addLazyItem asks for it, e.g. when its tab is selected. Calls that change pages go between
 * startUpdate and finishUpdate.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    /** A fragment made only when its page is asked for. */
    public interface Laziable {
    }

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private final Set<Integer> lazyAdded = new HashSet<>();
    private Fragment primary;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(ViewGroup container, int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(container, position);
        if (!(fragment instanceof Laziable) || lazyAdded.contains(position)) {
            add(container, fragment);
        }
        return fragment;
    }

    /** Makes the lazy page at the position (once). */
    public Fragment addLazyItem(ViewGroup container, int position) {
        if (position < 0 || position >= getCount()) return null;
        Fragment fragment = getItem(container, position);
        lazyAdded.add(position);
        add(container, fragment);
        return fragment;
    }

    private void add(ViewGroup container, Fragment fragment) {
        if (fragment.isAdded()) return;
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        transaction.add(container.getId(), fragment);
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment.isAdded()) {
            if (transaction == null) transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
        }
        lazyAdded.remove(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) primary.setMenuVisibility(false);
            fragment.setMenuVisibility(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
