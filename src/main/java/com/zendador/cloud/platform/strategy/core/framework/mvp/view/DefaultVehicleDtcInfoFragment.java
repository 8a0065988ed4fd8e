/*
 * Shows a list of DTC entries and opens the detail route for the selected one. Router parameters
 * injected in onCreate choose the title and the assembly style passed to the presenter on display.
 * The presenter fills the adapter through onShowDtcItems. A tapped row goes through
 * presenter.selectDtcItem, and onSelectedDtcItem records a behavior event and opens the detail
 * route. In technician-remote and expert-meeting modes, a listener registered on both the remote
 * bridge and OneKeyDiagnoseControllerHandler lets remote selections in; the other modes add
 * nothing.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcsFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnoseDtcsPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey.IOneKeyDiagnoseBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultOneKeyDiagnoseDtcsAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultOneKeyDiagnoseDtcsPresenterImpl.class)
public class DefaultVehicleDtcInfoFragment extends BaseRemoteFragment<DefaultOneKeyDiagnoseDtcsPresenterImpl, OneKeyDiagnoseDataModel> implements IDefaultOneKeyDiagnoseDtcsFunction.View {

    /**
     * Both stay 0 unless Router.inject in onCreate supplies them. initTitleBar and onDisplay read
     * them.
     */
    @RouterParam("assemblyStyle") private int mAssemblyStyle = 0;
    @RouterParam("style") private int mStyle = 0;

    private DefaultOneKeyDiagnoseDtcsAdapter mAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills the @RouterParam fields from the host activity's routing data.
        Router.inject(this.gainActivity(), this);//解析传递数据
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        // When no name matches mStyle, the generic DTC title is used. Example: the default style 0
        // without a match gives the default title.
        String matchName = BoxClientConfig.getInstance().matchNameById(mStyle);
        titleBar.setTitle(matchName == null ? getString(R.string.dtc_info_title_bar_title) : matchName) ;

    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_one_key_dtcs;
    }

    @Override
    protected void onContentLayoutCreated(View content) {
        ListView listView = content.findViewById(R.id.one_key_dtcs_list_view);
        // The adapter is assigned in the same expression that installs it, so onShowDtcItems
        // writes to the list that is on screen.
        listView.setAdapter(mAdapter = new DefaultOneKeyDiagnoseDtcsAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The cast holds only if the adapter returns DtcInfoEntity items for its
                // positions.
                DtcInfoEntity item = (DtcInfoEntity) adapterView.getItemAtPosition(index);
                getPresenter().selectDtcItem(item);
            }
        });
    }

    @Override
    protected void onDisplay() {
        // The assembly style reaches the presenter before the superclass display logic runs.
        getPresenter().selectAssemblyStyle(mAssemblyStyle);
        super.onDisplay();
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Technician remote: a remotely selected item takes the same presenter path as a local
        // tap.
        OnOneKeyDiagnoseSelectItemListener messageListener = new OnOneKeyDiagnoseSelectItemListener() {
            @Override
            protected void onSelectVehicleDtcItem(DtcInfoEntity dtcInfoEntity) {
                getPresenter().selectDtcItem(dtcInfoEntity);
            }
        };
        this.getRemoteModeBridge().addRemoteMessageListener(messageListener);

        OneKeyDiagnoseControllerHandler.registerSelectVehicleDtcItemListener(messageListener);

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Expert meeting: the remote item is stored in the data model directly and the detail is
        // opened here, without going through presenter.selectDtcItem.
        OnOneKeyDiagnoseSelectItemListener messageListener = new OnOneKeyDiagnoseSelectItemListener() {
            @Override
            protected void onSelectVehicleDtcItem(DtcInfoEntity dtcInfoEntity) {
                getPresenter().$model().getDataModel().setSelectedDtcItem(dtcInfoEntity);
                onSelectedDtcItem(dtcInfoEntity);
            }
        };
        this.getRemoteModeBridge().addRemoteMessageListener(messageListener);

        OneKeyDiagnoseControllerHandler.registerSelectVehicleDtcItemListener(messageListener);

    }

    @Override
    public void onShowDtcItems(List<DtcInfoEntity> dtcInfoEntities) {
        this.mAdapter.setDtInfos(dtcInfoEntities);
    }

    @Override
    public void onSelectedDtcItem(DtcInfoEntity dtcInfoEntity) {
        UmengBehaviorCollector
                .create(getContext())
                .setBehavior(IOneKeyDiagnoseBehaviorHandler.SelectDtcItem.create(dtcInfoEntity))
                .exec();

        // The behavior event is sent before the detail route starts.
        Router.startActivity(getContext(), "detection$one_key$dtc_item");
    }


}
