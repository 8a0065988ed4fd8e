/*
 * ECU connection switch page that pairs a tab layout with a view pager. onDisplay builds the tab
 * titles and pages: technicians get standard and history pages, with history moved first when any
 * stored connection's ctime is today; other clients get the standard page alone. An
 * EcuConnectEvent jump selects the standard page at whatever position it ended up in.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultVehicleEcuSwitchFragment extends DefaultTitleBarFragment {
    private TabLayout mTbConnect;
    private ViewPager mVpConnect;
    /**
     * Titles and fragments are parallel lists. Reversing both together keeps each title paired
     * with its page.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Position of the standard page: 0 normally, 1 after the technician reversal.
     */
    private int standardConIndex = 0;//标准连接页的索引

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.page_default_vehicle_ecu_switch;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        this.mTbConnect = contentView.findViewById(R.id.tb_connect);
        this.mVpConnect = contentView.findViewById(R.id.vp_connect);

        // The jump handler moves the pager to standardConIndex with smooth scrolling. Example:
        // after the reversal the index is 1, so the jump lands on the second page.
        EcuConnectEvent
                .jumpStandardConnect()
                .register(this, ecuConnectEvent -> {
                    if (standardConIndex == 0) {
                        this.mVpConnect.setCurrentItem(0, true);
                    } else if (standardConIndex == 1) {
                        this.mVpConnect.setCurrentItem(1, true);
                    }

                });
    }

    @Override
    protected void onDisplay() {
        /*
            1.有数据:
                1.1今日
                1.2非今日
            2.无数据

         */
        List<EcuConnectionInfoEntity> list = EcuConnectionDefaultTableDao.getInstance().queryEcuConnectionList();
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician) {
            titles.add(getString(R.string.ecu_connection_standard));
            titles.add(getString(R.string.ecu_connection_history));

            this.fragments.add(new DefaultVehicleEcuSwitchStandardFragment());
            this.fragments.add(new DefaultVehicleEcuSwitchHistoryFragment());

            // An empty stored list keeps standard first.
            if (!Check.isEmpty(list)) //判断日期
            {
                // Reversal turns [standard, history] into [history, standard], so standardConIndex
                // is set to 1 to keep the jump handler right.
                if (isToday(list)) {
                    Collections.reverse(titles);
                    Collections.reverse(fragments);
                    standardConIndex = 1;
                }
            }
        } else { //普通用户
            titles.add(getString(R.string.ecu_connection_standard));

            this.fragments.add(new DefaultVehicleEcuSwitchStandardFragment());
        }

        //创建适配器
        MyVPAdapter adapter = new MyVPAdapter(getChildFragmentManager(), titles, fragments);
        this.mVpConnect.setAdapter(adapter);
        //联动
        this.mTbConnect.setupWithViewPager(mVpConnect);

    }

    /**
     * Returns true at the first entry whose ctime DateUtils.isToday accepts. Entries whose check
     * throws are skipped. Example: with three entries where only the second is today, two checks
     * run and true is returned.
     */
    protected boolean isToday(List<EcuConnectionInfoEntity> list) {
        int tarSize = list.size();
        if (tarSize <= 0) return false;
        for (int i = 0; i < tarSize; i++) {
            try {
                if (DateUtils.isToday(list.get(i).getCtime())) {
                    return true;
                }
            } catch (Exception e) {
                continue;
            }
        }
        return false;
    }


}
