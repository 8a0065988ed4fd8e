/*
 * Shows each way of reaching the car box as a page in a swipeable pager with an indicator, and
 * starts a device scan for the chosen way. onDisplay asks the presenter to initialise, and the
 * presenter answers through onShowConfigs. That method builds the pages and fills mConnectTypes in
 * the same order, so a page index names its connection type. Changing page saves that type to
 * preferences and posts a scan event, and the title bar refresh button posts the same event for
 * the current page.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxConnectFragment$ViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultCarBoxConnectPresenterImpl.class)
public class DefaultCarBoxConnectFragment extends BaseTitleBarFragment<DefaultCarBoxConnectPresenterImpl>
        implements IDefaultCarBoxConnectFunction.View {

    protected DefaultCarBoxConnectFragment$ViewHolder mViewHolder;
    protected IndicatorViewPager                      mIndicatorViewPager;
    protected DefaultCarBoxConnectFragment$ViewHolder.PagerAdapter mPagerAdapter;

    /**
     * Index i matches pager page i. The list is cleared and refilled on each onShowConfigs.
     */
    protected final List<CarBoxConnectType>            mConnectTypes = new ArrayList<>();

    protected View                                     refreshView;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        refreshView = titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_wifi_refresh) {
            @Override
            public void performAction(View view) {
                // Rotates 1800 degrees over 1500 ms, which is five full turns, as visual feedback.
                view.animate().setDuration(1500).rotationBy(1800);

                // Before the configs arrive the list is empty, so a press only animates the icon.
                if (mConnectTypes.size() > 0) {
                    int position = mIndicatorViewPager.getCurrentItem();
                    CarBoxConnectType connectType = mConnectTypes.get(position);
                    ClientEvent.supportCarBoxListScan().post(connectType);
                }
            }
        });
        // Hidden until onShowConfigs supplies pages for it to refresh.
        refreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultCarBoxConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        this.mViewHolder = new DefaultCarBoxConnectFragment$ViewHolder(contentLayout);
        this.mIndicatorViewPager = new IndicatorViewPager(mViewHolder.fixedIndicatorView, mViewHolder.slideViewPager);
        this.mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int previousIndex, int currentIndex) {
                // The type is saved before scanning, so the stored preference always follows the
                // last page shown.
                if (mConnectTypes.size() > 0) {
                    CarBoxConnectType connectType = mConnectTypes.get(currentIndex);
                    PreferenceSettings.getInstance().saveEnumInfo(connectType);
                    ClientEvent.supportCarBoxListScan().post(connectType);
                }
            }
        });

        // The adapter is created here but attached to the pager only when onShowConfigs supplies
        // its pages.
        this.mPagerAdapter = new DefaultCarBoxConnectFragment$ViewHolder.PagerAdapter(gainActivity(), getChildFragmentManager());
    }

    @Override
    protected void onDisplay() {
        getPresenter().init();
    }

    @Override
    public void onShowConfigs(Map<CarBoxConnectType, MenuInfo<Fragment>> configs) {
        refreshView.setVisibility(View.VISIBLE);

        mConnectTypes.clear();
        List<MenuInfo<Fragment>> infoList = new ArrayList<>();
        // Types and menu entries are added in one pass over the map, so both lists keep the map's
        // iteration order and stay aligned by index.
        for(Map.Entry<CarBoxConnectType, MenuInfo<Fragment>> entry : configs.entrySet()) {
            CarBoxConnectType configEnum = entry.getKey();
            mConnectTypes.add(configEnum);
            infoList.add(entry.getValue());
        }

        // With one page or none there is nothing to switch between, so the indicator is hidden.
        // This method never shows it again.
        if (infoList.size() <= 1) {
            mViewHolder.fixedIndicatorView.setVisibility(View.GONE);
        }

        mPagerAdapter.setMenuInfos(infoList);
        mIndicatorViewPager.setAdapter(mPagerAdapter);
    }
}
