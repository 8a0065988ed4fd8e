package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.AuxiliaryDiagnosisEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcClearListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadSubFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcSelectItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDtcInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.PopupWindowTools;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcOperationListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists DTCs for one DTC type at a time; a tap on a code opens its item screen. In the remote technician and expert meeting
 * modes it also registers listeners that react to DTC messages from the other side.
 */
@RequiresPresenter(DefaultDtcInfoPresenterImpl.class)
public class DefaultDtcInfoFragment extends BaseRemoteFragment<DefaultDtcInfoPresenterImpl, DtcInfoDataModel>
        implements IDefaultDtcInfoFunction.View {

    protected DefaultDtcInfoViewHolder viewHolder;
    protected ListPopupWindow dtcOperationsWindow;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDtcInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View container) {
        // The holder is built once for each container. A recreated view gets a new holder, so the
        // lists and titles are drawn into the views on screen.
        if (viewHolder == null || viewHolder.getItemView() != container)
            viewHolder = new DefaultDtcInfoViewHolder(getContext(), container);
        getTitleBar().setCustomTitle(viewHolder.getCustomTitleView());
        viewHolder.setText(R.string.dtc_info_title_bar_title);
    }

    /**
     * Shows the type description as the title, then rebuilds the title bar actions. A type with no
     * clear operations gets only a read action. Otherwise it gets a "more" button that opens the
     * operations popup.
     */
    protected void setupTitle(final DtcType dtcType) {
        viewHolder.setTitle(ResourcesHelper.getDtcTypeDescription(gainActivity(), dtcType));
        final List<DtcType> clearOperations = getPresenter().obtainClearOperations(dtcType);
        // Existing actions must be removed first, or each refresh would append another action next
        // to the old ones.
        getTitleBar().removeAllActions();
        if (Check.isEmpty(clearOperations)) {
            setupReadDtcAction();
        } else {
            setupClearActions(dtcType, clearOperations);
        }
    }

    protected void setupReadDtcAction() {
        getTitleBar().addAction(new TitleBar.Action() {

            @Override
            public String getText() {
                return getResources().getString(R.string.dtc_info_read);
            }

            @Override
            public void performAction(View view) {
                getPresenter().readDtc();
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
    }

    /**
     * The popup lists the current type first, followed by its clear operations. For example, type
     * A with clear operations [B, C] gives [A, B, C]. Each call replaces dtcOperationsWindow with
     * a new window.
     */
    protected void setupClearActions(final DtcType dtcType, final List<DtcType> clearOperations) {
        final List<DtcType> operationTypes = new ArrayList<>();
        operationTypes.add(dtcType);
        operationTypes.addAll(clearOperations);
        DefaultDtcOperationListAdapter operationListAdapter = new DefaultDtcOperationListAdapter(gainActivity(), operationTypes);
        TitleBar.Action moreActionItem = new TitleBar.Action() {

            @Override
            public int getDrawable() {
                return R.drawable.nav_more_1;
            }

            @Override
            public void performAction(View view) {
                // The window is assigned only after addAction returns, so it can still be null
                // here.
                if (dtcOperationsWindow != null) {
                    if (dtcOperationsWindow.isShowing()) {
                        dtcOperationsWindow.dismiss();
                    } else {
                        dtcOperationsWindow.show();
                    }
                }
            }

            @Override
            public String getText() {
                return null;
            }
        };
        // The popup is anchored to the view returned by addAction, so it can only be built after
        // the action is added.
        View anchorView = getTitleBar().addAction(moreActionItem);
        dtcOperationsWindow = PopupWindowTools.generateDtcOperationPopupWindow(anchorView, operationListAdapter);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }

    @Override
    public void showDtcTypes(List<DtcType> dtcTypeList) {
        // The type list is always shown. The first type is read automatically only outside
        // technician-remote and remote-meeting modes, because in those modes reads are started by
        // the remote listeners below. An empty list starts no read.
        viewHolder.setDtcTypes(getTitleBar(), dtcTypeList);
        if(!getRemoteModeBridge().isTechnicianRemote()&&!getRemoteModeBridge().isRemoteMettingMode()){
            if(!Check.isEmpty(dtcTypeList)){
                DtcType dtcType=dtcTypeList.get(0);
                DtcInfoEvent.readDtcInfo().post(dtcType);
            }
        }
    }

    @Override
    public void showDtcInfo(DtcType dtcType, List<DtcInfoEntity> dtcInfoList) {
        // Sets the title and the actions for the type being shown before the list is replaced.
        setupTitle(dtcType);
        final List<DtcType> clearOperations = getPresenter().obtainClearOperations(dtcType);
        getTitleBar().removeAllActions();
        if (Check.isEmpty(clearOperations)) {
            setupReadDtcAction();
        } else {
            setupClearActions(dtcType, clearOperations);
        }
        viewHolder.setDtcInfos(dtcInfoList);
    }

    @Override
    protected void onDisplay() {
        // The listener is registered before the presenter loads the DTC types. A jump-to-DTC event
        // closes the hosting activity.
        initEventBus();
        getPresenter().initDtcTypes();
        super.onDisplay();
    }

    private void initEventBus() {
        AuxiliaryDiagnosisEvent.jumpToDtcActEvent().register(this, event -> getActivity().finish());
    }
    /**
     * Local technician mode registers no listeners.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Technician remote mode turns each incoming message into a local event or a route instead
        // of changing the view directly. Every listener is added both to the remote bridge and to
        // DtcControllerHandler. The DTC type is parsed from the model's DTC style.
        OnDtcReadListener readDtcListener = new OnDtcReadListener() {
            @Override
            protected void onReadDtcInfo(DtcInfoDataModel dataModel) {
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.readDtcInfo().post(dtcType);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readDtcListener);
        DtcControllerHandler.registerReadDtcListener(readDtcListener);

        OnDtcClearListener clearDtcListener = new OnDtcClearListener() {
            @Override
            protected void onClearDtcInfo(DtcInfoDataModel dataModel) {
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.clearDtcInfo().post(dtcType);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(clearDtcListener);
        DtcControllerHandler.registerClearDtcListener(clearDtcListener);

        OnDtcSelectItemListener selectDtcItemListener = new OnDtcSelectItemListener() {
            @Override
            protected void onSelectDtcItem(DtcInfoDataModel dataModel) {
                // Opens the item screen for the selected id.
                openItem(dataModel.getSelectedItemId());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectDtcItemListener);
        DtcControllerHandler.registerSelectDtcItemListener(selectDtcItemListener);

        OnDtcReadFreezeFrameListener readFreezeFrameListener = new OnDtcReadFreezeFrameListener() {
            @Override
            protected void onReadFreezeFrame(DtcInfoDataModel dataModel) {
                // A freeze-frame read posts the same readDtcInfo event as a plain DTC read.
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.readDtcInfo().post(dtcType);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readFreezeFrameListener);
        DtcControllerHandler.registerReadFreezeFrameListener(readFreezeFrameListener);

        OnDtcReadSubFreezeFrameListener readSubFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
            @Override
            protected void onSubReadFreezeFrame(final DtcInfoDataModel dataModel) {
                openItem(dataModel.getSelectedItemId());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readSubFreezeFrameListener);
        DtcControllerHandler.registerReadSubFreezeFrameListener(readSubFreezeFrameListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Expert meeting mode applies the received model directly. It fills in a message, updates
        // the data model, replaces the presenter's DTC items, then redraws the list and the title.
        OnDtcReadListener readDtcListener = new OnDtcReadListener() {
            @Override
            protected void onReadDtcInfo(DtcInfoDataModel dataModel) {
                showReadCodes(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readDtcListener);
        DtcControllerHandler.registerReadDtcListener(readDtcListener);

        OnDtcClearListener clearDtcListener = new OnDtcClearListener() {
            @Override
            protected void onClearDtcInfo(DtcInfoDataModel dataModel) {
                List<DtcInfoEntity> dtcInfoList = dataModel.getDtcItems();
                // Unlike the read handlers, the type comes from getSelectedDtcType, not from the
                // DTC style.
                DtcType dtcType = dataModel.getSelectedDtcType();
                boolean isSuccess = dataModel.isSuccessful();
                // A sender's message is kept. Only a missing one is replaced by the success or
                // failure text for the type.
                if (Check.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessage(ResourcesHelper.get().getClearDtcDescription(DefaultDtcInfoFragment.this.getContext(), dtcType, isSuccess));
                }
                DefaultDtcInfoFragment.this.onUpdateDataModel(dataModel);
                DefaultDtcInfoFragment.this.getPresenter().$model().getDataModel().setDtcItems(dtcInfoList);
                DefaultDtcInfoFragment.this.showDtcInfo(dtcType, dtcInfoList);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(clearDtcListener);
        DtcControllerHandler.registerClearDtcListener(clearDtcListener);

        OnDtcSelectItemListener selectDtcItemListener = new OnDtcSelectItemListener() {
            @Override
            protected void onSelectDtcItem(final DtcInfoDataModel dataModel) {
                // The route carries no parameters, so the item id, item and freeze frames copied
                // into the presenter's model are the only data handed over here.
                DtcInfoDataModel presenterDataModel = DefaultDtcInfoFragment.this.getPresenter().$model().getDataModel();
                presenterDataModel.setSelectedItemId(dataModel.getSelectedItemId());
                presenterDataModel.setSelectedItem(dataModel.getSelectedItem());
                presenterDataModel.setFreezeFrames(dataModel.getFreezeFrames());
                RouterWrapper.newBuilder(DefaultDtcInfoFragment.this.getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .build().start();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectDtcItemListener);
        DtcControllerHandler.registerSelectDtcItemListener(selectDtcItemListener);

        OnDtcReadFreezeFrameListener readFreezeFrameListener = new OnDtcReadFreezeFrameListener() {
            @Override
            protected void onReadFreezeFrame(final DtcInfoDataModel dataModel) {
                showReadCodes(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readFreezeFrameListener);
        DtcControllerHandler.registerReadFreezeFrameListener(readFreezeFrameListener);

        OnDtcReadSubFreezeFrameListener readSubFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
            @Override
            protected void onSubReadFreezeFrame(final DtcInfoDataModel dataModel) {
                String itemId = dataModel.getSelectedItemId();
                // Only the selected item is copied. The id goes as a route parameter.
                DtcInfoDataModel presenterDataModel = DefaultDtcInfoFragment.this.getPresenter().$model().getDataModel();
                presenterDataModel.setSelectedItem(dataModel.getSelectedItem());
                openItem(itemId);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readSubFreezeFrameListener);
        DtcControllerHandler.registerReadSubFreezeFrameListener(readSubFreezeFrameListener);
    }

    /** Opens the item screen of that code. */
    private void openItem(String itemId) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$diagnosis$dtc_item")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("id", itemId)
                        .build())
                .build().start();
    }

    /**
     * Expert meeting: shows the codes read (or their freeze frames read) on the technician's side. An
     * empty list gets the type's description as its message, set before onUpdateDataModel so the
     * update includes it.
     */
    private void showReadCodes(DtcInfoDataModel dataModel) {
        List<DtcInfoEntity> dtcInfoList = dataModel.getDtcItems();
        DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
        if (Check.isEmpty(dtcInfoList)) {
            dataModel.setMessage(ResourcesHelper.get().getDescription(getContext(), dtcType));
        }
        onUpdateDataModel(dataModel);
        getPresenter().$model().getDataModel().setDtcItems(dtcInfoList);
        showDtcInfo(dtcType, dtcInfoList);
    }

    /**
     * Expert remote and playback modes register no listeners.
     */
    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }
}
