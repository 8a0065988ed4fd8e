package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanDataFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanFilterFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanMessageFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;

/** The CAN bus screen's pages: 0 CAN data, 1 CAN filter, 2 CAN message; each made once. */
public class DefaultCanBusPageAdapter extends BaseIndicatorFragmentPagerAdapter {

    protected static final int[] TAB_NAMES = {
            R.string.detection_can_bus_label_can_data,
            R.string.detection_can_bus_label_can_filter,
            R.string.detection_can_bus_label_can_message,
    };

    protected Context context;
    protected DefaultCanDataFragment canDataFragment;
    protected DefaultCanFilterFragment canFilterFragment;
    protected DefaultCanMessageFragment canMessageFragment;

    public DefaultCanBusPageAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        return TAB_NAMES.length;
    }

    @Override
    public String getTabNameForPage(int position) {
        return context.getString(TAB_NAMES[position]);
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        switch (position) {
            case 0:
                UmengBehaviorCollector.create(context).setBehavior(ICanBusBehaviorHandler.SelectCanBusTab.create()).exec();
                if (null == canDataFragment) canDataFragment = new DefaultCanDataFragment();
                return canDataFragment;
            case 1:
                UmengBehaviorCollector.create(context).setBehavior(ICanBusBehaviorHandler.SelectCanFilterTab.create()).exec();
                if (null == canFilterFragment) canFilterFragment = new DefaultCanFilterFragment();
                return canFilterFragment;
            case 2:
                UmengBehaviorCollector.create(context).setBehavior(ICanBusBehaviorHandler.SelectCanMessageTab.create()).exec();
                if (null == canMessageFragment) canMessageFragment = new DefaultCanMessageFragment();
                return canMessageFragment;
            default:
                return new Fragment();
        }
    }
}
