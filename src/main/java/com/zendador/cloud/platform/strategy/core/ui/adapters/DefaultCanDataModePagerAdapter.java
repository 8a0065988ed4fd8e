/*
 * Builds the tab strip and page fragments for a pager with one page per CanDataMode constant, in
 * enum declaration order. The indicator asks getViewForTab for each tab label and
 * getFragmentForPage for each page body. The CAN and DBC pages are created on first request, then
 * cached in fields, so later requests for the same position get the same fragment instance.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.CanDataMode;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataDbcFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataRawFragment;

import java.util.Arrays;
import java.util.List;

public class DefaultCanDataModePagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Holds every CanDataMode value in declaration order, so getCount and positions follow the
     * enum's order.
     */
    protected List<CanDataMode> dataModes = Arrays.asList(CanDataMode.values());

    /**
     * Created once from the constructor's context and used to inflate every tab view.
     */
    private LayoutInflater inflater;
    /**
     * Created lazily by getFragmentForPage and then reused for every request for the CAN page.
     */
    private DefaultCanDataRawFragment canDataFragment;
    private DefaultCanDataDbcFragment dbcDataFragment;

    public DefaultCanDataModePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataModes.size();
    }

    /**
     * Returns null instead of throwing when the position is at or beyond the count, for example
     * position 2 with two modes; getViewForTab then leaves the label unchanged.
     */
    public CanDataMode getItem(int position) {
        if(getCount() <= 0 || getCount() <= position){
            return null;
        }
        return dataModes.get(position);
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Inflates the title layout only when the indicator has no view to recycle, and assumes
        // that layout's root is a TextView.
        TextView textView = (TextView) (
                convertView == null
                ? inflater.inflate(R.layout.item_default_can_data_mode_page_title, container, false)
                : convertView
        );
        CanDataMode model = getItem(position);
        if(model != null){
            textView.setText(model.getTabName());
        }
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Reads the list directly, unlike getItem, so an out-of-range position raises an exception
        // from the list.
        CanDataMode model = dataModes.get(position);

        Fragment fragment = null;
        if(model == null){
            fragment = new Fragment();
        }else {
            switch (model){
                // The first request builds the fragment; later requests return the cached one, so
                // it is never created twice for this adapter.
                case CAN:
                    if(canDataFragment == null){
                        canDataFragment = new DefaultCanDataRawFragment();
                    }
                    fragment = canDataFragment;
                    break;

                case DBC:
                    if(dbcDataFragment == null){
                        dbcDataFragment = new DefaultCanDataDbcFragment();
                    }
                    fragment = dbcDataFragment;
                    break;

                // Any other mode gets a fresh empty Fragment on every call, with no caching.
                default:
                    fragment = new Fragment();
                    break;
            }
        }
        return fragment;
    }
}
