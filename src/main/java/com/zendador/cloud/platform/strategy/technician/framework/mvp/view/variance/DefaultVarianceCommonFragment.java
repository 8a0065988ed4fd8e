package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IDefaultVarianceCommonFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance.DefaultVarianceCommonPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceDtcFrameInfoAdapter;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.OnVarianceUpdateListener;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * The variance page of the box's basic info or INI: the items read from the box, each with the
 * remark the checker notes on it (a tap edits it, and it is kept with the check).
 */
@RequiresPresenter(DefaultVarianceCommonPresenterImpl.class)
public class DefaultVarianceCommonFragment extends DefaultTitleBarFragment<DefaultVarianceCommonPresenterImpl, VarianceCommonDataModel>
        implements IDefaultVarianceCommonFunction.View, OnVarianceUpdateListener {

    protected DefaultVarianceDtcFrameInfoAdapter adapter;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_variance_common;
    }

    @Override
    protected void onContentLayoutCreated(@NonNull View contentView) {
        adapter = new DefaultVarianceDtcFrameInfoAdapter(getContext());
        adapter.setUpdateListener(this);
        ((ListView) contentView.findViewById(R.id.variance_common_list)).setAdapter(adapter);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getPresenter().getType() == VarianceCommonType.INI
                ? R.string.detection_menu_label_ini_info : R.string.detection_menu_label_basic_info);
    }

    @Override
    protected void onDisplay() {
        getUiHelper().showProgress();
        getPresenter().readCommon();
    }

    @Override
    public void showCommonInfos(List<VarianceInfoBaseEntity> infos) {
        adapter.setList(infos);
    }

    @Override
    public void onUpdate(VarianceInfoBaseEntity entity) {
        getPresenter().update(entity);
    }
}
