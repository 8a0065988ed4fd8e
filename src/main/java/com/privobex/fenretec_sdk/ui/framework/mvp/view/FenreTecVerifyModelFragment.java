package com.privobex.fenretec_sdk.ui.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_sdk.ui.framework.datamodel.VerifyCarModelDataModel;
import com.privobex.fenretec_sdk.ui.framework.mvp.function.IVerifyModelFunction;
import com.privobex.fenretec_sdk.ui.framework.mvp.holder.FenreTecVerifyModelViewHolder;
import com.privobex.fenretec_sdk.ui.framework.mvp.presenter.FenreTecVerifyCarModelPresenterImpl;

@RequiresPresenter(FenreTecVerifyCarModelPresenterImpl.class)
public class FenreTecVerifyModelFragment extends DefaultTitleBarFragment<FenreTecVerifyCarModelPresenterImpl, VerifyCarModelDataModel> implements IVerifyModelFunction.View {
    private FenreTecVerifyModelViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        titleBar.setTitle("手机诊断仪");
    }

    @Override
    protected int onBindContentLayoutId() {
        return FenreTecVerifyModelViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new FenreTecVerifyModelViewHolder(contentView);

        viewHolder.btn_check.setOnClickListener(v -> {
            getUiHelper().showProgress();
            getPresenter().checkVin(viewHolder.et_vin.getText().toString().trim());
            viewHolder.et_vin.saveHistory();
        });

        viewHolder.ll_smart_diagnosis.setOnClickListener(v -> {
            String vin = viewHolder.et_vin.getText().toString().trim();
            if(StringUtils.isEmpty(vin)){
                getUiHelper().showToast("Vin码不能为空");
                return;
            }
            FenreTecInfoUtil.get().vin = vin;
            RouterWrapper.newBuilder(gainActivity()).setRouterName("app$home").build().start();
        });
    }

    @Override
    protected void onDisplay() {
    }

    @Override
    public void showVehicleInfo(VerifyCarModelDataModel model) {
        getUiHelper().dismissProgress();
        FenreTecInfoUtil.get().vin = viewHolder.et_vin.getText().toString().trim();
        if (model.isSuccessful() && model.getEntity() != null && model.getEntity().getSeries() != null) {
            FenreTecInfoUtil.get().series = model.getEntity().getSeries();
            FenreTecInfoUtil.get().model = model.getEntity().getModel();
        } else {
            FenreTecInfoUtil.get().series = "暂无";
            FenreTecInfoUtil.get().model = "暂无";
        }
        viewHolder.tv_series.setText(FenreTecInfoUtil.get().series);
        viewHolder.tv_model.setText(FenreTecInfoUtil.get().model);
    }
}
