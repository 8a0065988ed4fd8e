/*
 * Builds the tab views of an indicator view pager. Each tab is a centred, bold, size-14 TextView
 * whose label comes from the subclass's getTabNameForPage.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;

public abstract class BaseIndicatorFragmentPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;

    public BaseIndicatorFragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A new TextView is made only when there is no recycled view. Recycled views are cast to
        // TextView, so anything passed back must be one.
        if (convertView == null) {
            convertView = new TextView(context);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((TextView) convertView).setGravity(Gravity.CENTER);
            ((TextView) convertView).setTextSize(14);
            ((TextView) convertView).setTypeface(null, Typeface.BOLD);
        }

        TextView textView = (TextView) convertView;
        textView.setText(getTabNameForPage(position));

        return textView;
    }


    /**
     * Called for every tab each time its view is bound, with the same position the pager passed
     * in.
     */
    public abstract String getTabNameForPage(int position);

}
