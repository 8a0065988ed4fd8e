/*
 * Shows the detection menu page as a list of menu entries bound to a presenter. The title and the
 * extra menu entries come from the configured detection type and client type. Each onResume asks
 * the presenter to check ECU info. The presenter reports through onShowCarBoxData, which asks for
 * the menu entries, and they arrive in onShowMenuInfos to fill the adapter and choose a grid or a
 * list layout. The type parameter P lets subclasses get a typed presenter from getPresenter.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultSimpleDetectionPageMenuViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultSimpleDetectionMenuPagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDetectionMenuInfoAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultSimpleDetectionMenuPagePresenterImpl.class)
public class DefaultSimpleDetectionPageMenuFragment<P extends DefaultSimpleDetectionMenuPagePresenterImpl>
        extends DefaultTitleBarFragment<P, MenuInfoDataModel>
        implements IDefaultSimpleDetectionMenuPageFunction.View {
    /**
     * Both fields are set in onContentLayoutCreated and used by onShowMenuInfos.
     */
    protected DefaultSimpleDetectionPageMenuViewHolder viewHolder;
    protected DefaultDetectionMenuInfoAdapter          adapter;

    /**
     * Declared here so that the subclasses that extend this class raw (FenreTecVehicleDetectionPageMenuFragment,
     * DefaultVehicleDetectionPageMenuFragment) get a DefaultSimpleDetectionMenuPagePresenterImpl, not a bare Presenter.
     */
    @Override
    public P getPresenter() {
        return super.getPresenter();
    }

    @Override
    protected boolean isShowNetworkLatency() {
        // Network latency is shown only while RemoteAgency reports remote mode.
        return RemoteAgency.getInstance().isRemoteMode();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        // Set after the base setup so the navigation text and centred title come last.
        titleBar.setNavigationText(R.string.label_action_exit);
        titleBar.setTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        DetectionType detection_type = ClientSettingsAgency.INSTANCE.get_detection_type();
        // Any detection type other than Diagnosis or Rewrite falls back to the remote title.
        if(detection_type == DetectionType.Diagnosis){
            titleBar.setTitle(R.string.detection_menu_label_diagnosis);
        }else if(detection_type == DetectionType.Rewrite){
            titleBar.setTitle(R.string.detection_menu_label_rewrite);
        }else{
            titleBar.setTitle(R.string.detection_menu_label_remote);
        }

        // Only a technician in Diagnosis mode gets the overflow menu and its share-CSV entry.
        if(detection_type == DetectionType.Diagnosis){
            ClientType type = ClientSettingsAgency.INSTANCE.get_client_type();
            if(type == ClientType.Technician){
                getTitleBarDelegate().enableMoreMenuAction();
                addShareCsvMenuItem();
            }
        }
    }

    protected void addShareCsvMenuItem(){
        PopMenuItem menuItem = new PopMenuItem();
        menuItem.setContent(getString(R.string.collector_csv_title_action_detection_menu_page));
        // Tapping the entry shares the ECU CSV file through CsvFileHelper, with this fragment as
        // the argument.
        menuItem.setAction((obj)-> CsvFileHelper.get().shareEcuCsvFile(DefaultSimpleDetectionPageMenuFragment.this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultSimpleDetectionPageMenuViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(@NonNull View contentView) {
        viewHolder = new DefaultSimpleDetectionPageMenuViewHolder(contentView);

        adapter = new DefaultDetectionMenuInfoAdapter();

        // The adapter is attached here, and the layout manager is chosen later in onShowMenuInfos.
        viewHolder.menuRecycleView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the menu is rebuilt each time the page comes back to the
        // foreground.
        getPresenter().checkEcuInfo();
    }

    @Override
    protected void onDisplay() {
    }

    // IDefaultSimpleDetectionMenuPageFunction.View

    @Override
    public void onShowCarBoxData(CarBoxDataModel carBoxDataModel) {
        // Car box data is not shown directly; it only triggers loading the menu entries.
        getPresenter().initMenuInfos();
    }

    @Override
    public void onShowMenuInfos(List<MenuInfo> menuInfos) {
        // A null list marks the adapter as not connected, while any non-null list, even one with
        // no items, marks it connected.
        adapter.setConnected(menuInfos != null);

        if(!Check.isEmpty(menuInfos)){
            // A list that Check.isEmpty calls non-empty is shown as a three-column grid; otherwise
            // it uses a single-column linear layout.
            viewHolder.menuRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }else{
            viewHolder.menuRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        adapter.set(menuInfos);
    }

}
