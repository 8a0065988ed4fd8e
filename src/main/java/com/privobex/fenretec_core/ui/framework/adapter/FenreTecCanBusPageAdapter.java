/*
 * Pager adapter for the CAN bus screen with three tabs: 0 CAN data, 1 CAN filter and 2 CAN
 * message, the last using FenreTecCanMessageFragment. Each of these fragments is created once and
 * kept in inherited fields, and each request for one of these tabs also records a tab-selection
 * behaviour event.
 */
package com.privobex.fenretec_core.ui.framework.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.business.config.CanDataMode;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanDataFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanFilterFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanBusPageAdapter;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecCanMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class FenreTecCanBusPageAdapter extends DefaultCanBusPageAdapter {

    public FenreTecCanBusPageAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment;
        // The event is logged on every call for tabs 0 to 2, including when the cached fragment is
        // returned.
        switch (position) {
            case 1:
                UmengBehaviorCollector.create(context)
                        .setBehavior(ICanBusBehaviorHandler.SelectCanFilterTab.create())
                        .exec();
                // Lazily created; later calls return the same instance.
                if (null == canFilterFragment) {
                    canFilterFragment = new DefaultCanFilterFragment();
                }
                fragment = canFilterFragment;
                break;
            case 2:
                UmengBehaviorCollector.create(context)
                        .setBehavior(ICanBusBehaviorHandler.SelectCanMessageTab.create())
                        .exec();
                if (null == canMessageFragment) {
                    // Only this tab uses a FenreTec fragment; the others use the default
                    // fragments.
                    canMessageFragment = new FenreTecCanMessageFragment();
                }
                fragment = canMessageFragment;
                break;
            case 0:
                UmengBehaviorCollector.create(context)
                        .setBehavior(ICanBusBehaviorHandler.SelectCanBusTab.create())
                        .exec();
                if (null == canDataFragment) {
                    List<CanDataMode> canDataModes = new ArrayList<>();
                    canDataModes.add(CanDataMode.CAN);
                    canDataModes.add(CanDataMode.DBC);
                    canDataFragment = new DefaultCanDataFragment();
                }
                fragment = canDataFragment;
                break;
            default:
                // Any other position gets a blank Fragment that is neither cached nor logged, so
                // each call returns a new one.
                fragment = new Fragment();
        }
        return fragment;
    }
}
