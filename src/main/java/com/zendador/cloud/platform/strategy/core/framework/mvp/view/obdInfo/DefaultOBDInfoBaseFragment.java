package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCleanOrResetListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCloseFilterMenuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadBaseDataListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnOpenFilterMenuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetFilterParamListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetLoopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetReadMethodListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoBaseViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFilterDialog;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoPanelView;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * An OBD info module inside the OBD info screen (no title bar of its own); as is, the parameter data:
 * the panel reads once or in a loop, stops, filters the rows and resets; the form shows the rows and
 * their values. The module's classify comes in its arguments and is set on displaying, which loads the
 * module's data.
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoBaseFragment<DM extends DefaultOBDInfoBaseDataModel>
        extends BaseRemoteFragment<DefaultOBDInfoBasePresenterImpl, DM>
        implements IDefaultOBDInfoBaseFunction.View<DM> {

    public static final String KEY_CLASSIFY = "classify";

    protected DefaultOBDInfoBaseViewHolder viewHolder;
    protected DefaultOBDInfoFilterDialog filterDialog;
    protected OBDInfoKey.ReadMethod readMethod = OBDInfoKey.ReadMethod.SINGLE;
    protected boolean isLoop;
    protected String fuelType;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_obd_info_base;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder = createViewHolder(view);
        viewHolder.setListener(new DefaultOBDInfoPanelView.OnClickFunctionListener() {
            @Override
            public void onClickRead() {
                if (readMethod == OBDInfoKey.ReadMethod.LOOP) getPresenter().startLoop();
                else getPresenter().read();
            }

            @Override
            public void onClickStop() {
                getPresenter().stopLoop();
            }

            @Override
            public void onClickFilter() {
                getPresenter().createFilterMenu(dataModel().getParamList());
            }

            @Override
            public void onClickReset() {
                getPresenter().cleanOrReset();
            }

            @Override
            public void setReadMethod(boolean isLoop) {
                getPresenter().setReadMethod(isLoop ? OBDInfoKey.ReadMethod.LOOP : OBDInfoKey.ReadMethod.SINGLE);
            }

            @Override
            public void showLimitTips() {
                getUiHelper().showToast(R.string.text_obd_info_limit_tips);
            }
        });
        viewHolder.setDataForm();
        viewHolder.setReadMethod(readMethod);
    }

    protected DefaultOBDInfoBaseViewHolder createViewHolder(View view) {
        return new DefaultOBDInfoBaseViewHolder(view);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    protected DefaultOBDInfoBaseDataModel dataModel() {
        return (DefaultOBDInfoBaseDataModel) getPresenter().$dataModel();
    }

    protected String getClassify() {
        return getArguments() == null ? null : getArguments().getString(KEY_CLASSIFY);
    }

    @Override
    public void setDataList(List<ValueFormData> data) {
        viewHolder.setData(data);
    }

    @Override
    public void closeFilterMenu() {
        if (filterDialog != null) filterDialog.dismissAllowingStateLoss();
        filterDialog = null;
        viewHolder.resetEnabled();
    }

    /** The rows to keep: confirmed, the ticked ones become the filter. */
    @Override
    public void showFilterMenu(List<ValueFormData> data) {
        filterDialog = new DefaultOBDInfoFilterDialog().setData(data).setListener(new DefaultOBDInfoFilterDialog.FilterListener() {
            @Override
            public void onClickCancel(List<ValueFormData> all) {
                getPresenter().closeFilterMenu(all);
            }

            @Override
            public void onClickConfirm(List<ValueFormData> selected) {
                getPresenter().closeFilterMenu(filterDialog.getRawData());
                getPresenter().setFilterParamList(selected);
            }
        }).show(getChildFragmentManager());
    }

    @Override
    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        this.readMethod = readMethod;
        viewHolder.setReadMethod(readMethod);
    }

    @Override
    public void setLoop(boolean enabled) {
        isLoop = enabled;
        viewHolder.setLoopState(enabled);
    }

    @Override
    public boolean isLoop() {
        return isLoop;
    }

    @Override
    public void stopRead() {
        setLoop(false);
        viewHolder.resetEnabled();
    }

    @Override
    public void resetEnabled() {
        viewHolder.resetEnabled();
    }

    @Override
    public void cleanOrResetResult() {
        setDataList(dataModel().getFilterParamList());
    }

    @Override
    public void loadData() {
        getPresenter().loadData();
    }

    /** The monitored rows to pick: confirmed, the ticked ones are monitored. */
    @Override
    public void showMonitorParamSelectMenu(List<ValueFormData> monitorParamList) {
        filterDialog = new DefaultOBDInfoFilterDialog().setData(monitorParamList).setListener(new DefaultOBDInfoFilterDialog.FilterListener() {
            @Override
            public void onClickCancel(List<ValueFormData> all) {
                closeFilterMenu();
            }

            @Override
            public void onClickConfirm(List<ValueFormData> selected) {
                closeFilterMenu();
                getPresenter().setMonitorParamList(selected);
            }
        }).show(getChildFragmentManager());
    }

    @Override
    public void setStageOfEmissionRegulation(EmissionRegulation emissionRegulation) {
        viewHolder.setStageOfEmissionRegulation(emissionRegulation);
    }

    @Override
    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    @Override
    public void onDisplayTechnicianLocal() {
        getPresenter().setClassify(getClassify());
    }

    @Override
    public void onDisplayExpertRemote() {
        getPresenter().setClassify(getClassify());
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The expert's requests run here; the controller answers the expert with each result.
        OnLoadBaseDataListener loadDataListener = new OnLoadBaseDataListener() {
            @Override
            protected void onloadData(DefaultOBDInfoBaseDataModel model) {
                loadData();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(loadDataListener);
        ObdInfoBaseControllerHandler.registerLoadDataListener(loadDataListener);

        OnReadListener readListener = new OnReadListener() {
            @Override
            protected void onRead(DefaultOBDInfoBaseDataModel model) {
                getPresenter().read();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readListener);
        ObdInfoBaseControllerHandler.registerReadListener(readListener);

        OnSetReadMethodListener readMethodListener = new OnSetReadMethodListener() {
            @Override
            protected void onSetReadMethod(OBDInfoKey.ReadMethod method) {
                getPresenter().setReadMethod(method);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readMethodListener);
        ObdInfoBaseControllerHandler.registerSetReadMethodListener(readMethodListener);

        OnSetLoopListener loopListener = new OnSetLoopListener() {
            @Override
            protected void onSetLoop(boolean looping, DataModel model) {
                if (looping) getPresenter().startLoop();
                else getPresenter().stopLoop();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(loopListener);
        ObdInfoBaseControllerHandler.registerSetLoopListener(loopListener);

        OnCleanOrResetListener cleanOrResetListener = new OnCleanOrResetListener() {
            @Override
            protected void onCleanOrReset(DataModel model) {
                getPresenter().cleanOrReset();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(cleanOrResetListener);
        ObdInfoBaseControllerHandler.registerCleanOrResetListener(cleanOrResetListener);

        OnOpenFilterMenuListener openFilterMenuListener = new OnOpenFilterMenuListener() {
            @Override
            protected void onOpenFilterMenu(List<ValueFormData> paramDataList) {
                getPresenter().createFilterMenu(paramDataList);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(openFilterMenuListener);
        ObdInfoBaseControllerHandler.registerOpenFilterMenuListener(openFilterMenuListener);

        OnCloseFilterMenuListener closeFilterMenuListener = new OnCloseFilterMenuListener() {
            @Override
            protected void onCloseFilterMenu(List<ValueFormData> paramDataList) {
                getPresenter().closeFilterMenu(paramDataList);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(closeFilterMenuListener);
        ObdInfoBaseControllerHandler.registerCloseFilterMenuListener(closeFilterMenuListener);

        OnSetFilterParamListListener filterParamListListener = new OnSetFilterParamListListener() {
            @Override
            protected void onSetFilterParamList(DefaultOBDInfoBaseDataModel model) {
                getPresenter().setFilterParamList(model.getFilterParamList());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(filterParamListListener);
        ObdInfoBaseControllerHandler.registerSetFilterParamListListener(filterParamListListener);
        // The module's classify is this side's (the expert's module is the same entry).
        getPresenter().setClassify(getClassify());
    }
}
