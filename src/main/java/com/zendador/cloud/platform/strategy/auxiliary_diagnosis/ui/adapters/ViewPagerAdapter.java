/*
 * Pager adapter that passes its titles and fragments straight to MyVPAdapter and changes only how
 * pages are matched after a data change.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;

import java.util.List;

public class ViewPagerAdapter extends MyVPAdapter {
    public ViewPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<Fragment> fragments) {
        super(fragmentManager, titles, fragments);
    }

    /**
     * 每个页面都返回POSITION_NONE，数据刷新时重新创建页面
     */
    @Override
    public int getItemPosition(Object object) {
        // With no page keeping its slot, each notifyDataSetChanged call makes the pager discard
        // every current page instead of reusing it.
        return POSITION_NONE;
    }
}
