package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitEcuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadMenuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadModuleListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSwitchDeviceListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoMenuListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * OBD info: the ECU's menu as tabs (its DTC types and the parameters) above the module of the chosen
 * entry, which opens the first entry on loading. A parameter entry shows the data module
 * ({@link DefaultOBDInfoBaseFragment}), a DTC type the code module ({@link DefaultOBDInfoDtcFragment}).
 */
@RequiresPresenter(DefaultOBDInfoPresenterImpl.class)
public class DefaultOBDInfoFragment extends BaseRemoteFragment<DefaultOBDInfoPresenterImpl, DefaultOBDInfoDataModel>
        implements IDefaultOBDInfoFunction.View {

    protected DefaultOBDInfoMenuListAdapter menuListAdapter;
    protected DefaultOBDInfoDataModel.DeviceType deviceType = DefaultOBDInfoDataModel.DeviceType.OBD;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_obd_info;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        RecyclerView menuList = view.findViewById(R.id.obd_info_menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        menuListAdapter = new DefaultOBDInfoMenuListAdapter(info -> getPresenter().loadModule(info));
        menuList.setAdapter(menuListAdapter);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_main_menu_label_obd_info);
    }

    @Override
    public void showEcuList(DefaultOBDInfoDataModel dataModel) {
        showMenuList(dataModel.getMenuList());
        List<OBDInfoMenuInfo> menus = dataModel.getMenuList();
        if (!Check.isEmpty(menus)) getPresenter().loadModule(menus.get(0));
    }

    @Override
    public void switchDevice(DefaultOBDInfoDataModel.DeviceType device) {
        this.deviceType = device;
    }

    @Override
    public void showMenuList(List<OBDInfoMenuInfo> menuList) {
        menuListAdapter.setData(menuList);
    }

    /** The module of the entry, in place of the one shown, with the entry's classify. */
    @Override
    public void loadModule(OBDInfoMenuInfo info) {
        if (info == null || !isAdded()) return;
        menuListAdapter.setSelected(info);
        Fragment module = OBDInfoKey.Classify.PARAMETER.getValue().equals(info.getClassify())
                ? new DefaultOBDInfoBaseFragment<>() : new DefaultOBDInfoDtcFragment();
        Bundle args = new Bundle();
        args.putString(DefaultOBDInfoBaseFragment.KEY_CLASSIFY, info.getClassify());
        module.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.obd_info_module_container, module).commitAllowingStateLoss();
    }

    @Override
    public void onDisplayTechnicianLocal() {
        getPresenter().initEcuList();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The expert's requests run here; the controller answers the expert with each result.
        OnInitEcuListListener initEcuListListener = new OnInitEcuListListener() {
            @Override
            protected void onInitEcuList(DefaultOBDInfoDataModel model) {
                getPresenter().initEcuList();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(initEcuListListener);
        ObdInfoControllerHandler.registerInitEcuListListener(initEcuListListener);

        OnLoadMenuListListener loadMenuListListener = new OnLoadMenuListListener() {
            @Override
            protected void onLoadMenuList(List<OBDInfoMenuInfo> list) {
                getPresenter().loadMenuList();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(loadMenuListListener);
        ObdInfoControllerHandler.registerLoadMenuListListener(loadMenuListListener);

        OnLoadModuleListener loadModuleListener = new OnLoadModuleListener() {
            @Override
            protected void onLoadModule(OBDInfoMenuInfo model) {
                getPresenter().loadModule(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(loadModuleListener);
        ObdInfoControllerHandler.registerLoadModuleListener(loadModuleListener);

        OnSwitchDeviceListener switchDeviceListener = new OnSwitchDeviceListener() {
            @Override
            protected void onSwitchDevice(DefaultOBDInfoDataModel model) {
                getPresenter().switchDevice(model.getDeviceType());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(switchDeviceListener);
        ObdInfoControllerHandler.registerSwitchDeviceListener(switchDeviceListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        getPresenter().initEcuList();
    }
}
