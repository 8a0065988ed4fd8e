package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoDtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCleanOrResetListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitDtcTypeListeners;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnReadDtcListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSelectDtcItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoDtcFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoBaseViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoDtcInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoDtcPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The OBD info DTC module: the ECU's readable DTC types (the module's type chosen), the codes read
 * of the chosen type (read), the codes cleared (reset); a tapped code opens its item page with its
 * freeze frames.
 */
@RequiresPresenter(DefaultOBDInfoDtcPresenterImpl.class)
public class DefaultOBDInfoDtcFragment extends DefaultOBDInfoBaseFragment<DefaultOBDInfoDtcDataModel>
        implements IDefaultOBDInfoDtcFunction.View {

    protected DefaultOBDInfoDtcInfoViewHolder dtcViewHolder;
    private String classify;

    private DefaultOBDInfoDtcPresenterImpl dtcPresenter() {
        return (DefaultOBDInfoDtcPresenterImpl) getPresenter();
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_obd_info_dtc;
    }

    @Override
    protected DefaultOBDInfoBaseViewHolder createViewHolder(View view) {
        dtcViewHolder = new DefaultOBDInfoDtcInfoViewHolder(view);
        ListView listView = view.findViewById(R.id.dtc_info_list_view);
        listView.setOnItemClickListener((parent, item, position, id) ->
                dtcPresenter().selectDtcItem(dtcViewHolder.dtcInfoListAdapter.getItem(position).getId()));
        return dtcViewHolder;
    }

    @Override
    protected String getClassify() {
        return classify != null ? classify : super.getClassify();
    }

    @Override
    public void setDataList(List<ValueFormData> data) {
        dtcViewHolder.dtcInfoListAdapter.setList(data == null ? new ArrayList<>() : data);
    }

    @Override
    public void cleanOrResetResult() {
        setDataList(null);
    }

    @Override
    public void setDtcTypeList(List<DtcType> data) {
        dtcViewHolder.dtcTypeListAdapter.setList(data);
    }

    /** The type's row chosen; choosing another type later reads that type. */
    @Override
    public void showDtcType(String type) {
        List<DtcType> types = dtcViewHolder.dtcTypeListAdapter.getList();
        dtcViewHolder.dtcTypeSpinner.setOnItemSelectedListener(null);
        for (int i = 0; types != null && i < types.size(); i++) {
            if (types.get(i).getTypeName().equals(type)) dtcViewHolder.dtcTypeSpinner.setSelection(i, false);
        }
        dtcViewHolder.dtcTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String name = dtcViewHolder.dtcTypeListAdapter.getItem(position).getTypeName();
                if (name.equals(classify)) return;
                classify = name;
                setDataList(null);
                getPresenter().setClassify(name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        classify = type;
    }

    /** The code's item page (its freeze frames and X-sets). */
    @Override
    public void showDtcItem(String item) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$diagnosis$dtc_item")
                .setParams(RouterWrapper.ParameterBuilder.create().addParam("id", item).build())
                .build().start();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The DTC controller's requests only (the parameter module listens to the base controller's).
        OnInitDtcTypeListeners initDtcTypeListener = new OnInitDtcTypeListeners() {
            @Override
            protected void onInitDtcType(DefaultOBDInfoDtcDataModel model) {
                dtcPresenter().initDtcType();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(initDtcTypeListener);
        ObdInfoDtcControllerHandler.registerInitDtcTypeListener(initDtcTypeListener);

        OnReadDtcListener readListener = new OnReadDtcListener() {
            @Override
            protected void onRead(DefaultOBDInfoDtcDataModel model) {
                getPresenter().read();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readListener);
        ObdInfoDtcControllerHandler.registerReadListener(readListener);

        OnCleanOrResetListener cleanOrResetListener = new OnCleanOrResetListener() {
            @Override
            protected void onCleanOrReset(DataModel model) {
                getPresenter().cleanOrReset();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(cleanOrResetListener);
        ObdInfoDtcControllerHandler.registerCleanOrResetListener(cleanOrResetListener);

        OnSelectDtcItemListener selectDtcItemListener = new OnSelectDtcItemListener() {
            @Override
            protected void onSelectDtcItem(DefaultOBDInfoDtcDataModel model) {
                dtcPresenter().selectDtcItem(model.getSelectedItemId());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectDtcItemListener);
        ObdInfoDtcControllerHandler.registerSelectDtcItemListener(selectDtcItemListener);
        getPresenter().setClassify(getClassify());
    }
}
