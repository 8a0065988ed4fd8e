/*
 * Hosts the ECU connection screen as a tabbed pager under a title bar with a centred title.
 * onContentLayoutCreated looks up the tab strip and pager and subscribes to the
 * jump-to-standard-connection event. onDisplay then starts the ECU connection list query, fills
 * the parallel title and fragment lists, builds the pager adapter and links the tabs to it. For
 * either client type, the one page added is the standard-connection fragment.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;
import com.privobex.fenretec_core.R;

import java.util.ArrayList;
import java.util.List;

public class FenreTecVehicleEcuSwitchFragment extends DefaultTitleBarFragment {
    private TabLayout mTbConnect;
    private ViewPager mVpConnect;

    /**
     * titles and fragments are parallel lists: entry i of each is the tab label and the page at
     * pager position i, so they must be appended together.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The pager position the jump event moves to; only the values 0 and 1 select a page.
     */
    private int standardConIndex = 0  ;
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle("示例卡车技师端");
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.page_default_vehicle_ecu_switch;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mTbConnect = contentView.findViewById(R.id.tb_connect);
        mVpConnect = contentView.findViewById(R.id.vp_connect);

        // Registered with this fragment as owner. Each event smoothly scrolls to page
        // standardConIndex, and any other index leaves the pager where it is.
        EcuConnectEvent.jumpStandardConnect().register(this, ecuConnectionInfoEntity -> {
            if (standardConIndex == 0) {
                mVpConnect.setCurrentItem(0, true);
            } else if (standardConIndex == 1) {
                mVpConnect.setCurrentItem(1, true);
            }
        });
    }

    @Override
    protected void onDisplay() {
        // Starts the stored ECU connection list query before the pages are built.
        EcuConnectionDefaultTableDao.getInstance().queryEcuConnectionList();
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician) {
            titles.add(getString(R.string.ecu_connection_standard));
            fragments.add(new FenreTecVehicleEcuSwitchStandardFragment());
        } else {
            titles.add(getString(R.string.ecu_connection_standard));
            fragments.add(new FenreTecVehicleEcuSwitchStandardFragment());
        }

        MyVPAdapter adapter = new MyVPAdapter(getChildFragmentManager(), titles, fragments);
        mVpConnect.setAdapter(adapter);
        // Must follow setAdapter, because the tab strip takes its tabs and labels from the pager's
        // adapter.
        mTbConnect.setupWithViewPager(mVpConnect);

    }


    /**
     * Returns true at the first entry whose ctime DateUtils.isToday accepts. An entry whose check
     * throws is skipped, and an empty list gives false.
     */
    protected boolean isToday(List<EcuConnectionInfoEntity> entityList) {
        int size = entityList.size();
        if (size > 0) {
            for (int index = 0; index < size; index++) {
                try {
                    if (DateUtils.isToday(entityList.get(index).getCtime())) {
                        return true;
                    }
                } catch (Exception exception) {

                }
            }
        }
        return false;
    }
}
