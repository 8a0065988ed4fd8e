package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanFilterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanFilterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanFilterViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanFilterPresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.InputDialogPlus;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The CAN filter page: the stored filters (a CAN id each); added or edited by their id, deleted,
 * and the selected ones switched on in the box (only their frames are then read) or all off.
 */
@RequiresPresenter(DefaultCanFilterPresenterImpl.class)
public class DefaultCanFilterFragment extends BaseRemoteLazyFragment<DefaultCanFilterPresenterImpl, CanFilterDataModel>
        implements IDefaultCanFilterFunction.View {

    protected DefaultCanFilterViewHolder mViewHolder;

    @Override
    protected int onBindLayoutId() {
        return DefaultCanFilterViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mViewHolder = new DefaultCanFilterViewHolder(getCreatedView());
        CanFilterEvent.insert().register(this, v -> editFilter(new CanFilterSettingsInfoEntity()));
        CanFilterEvent.update().register(this, this::editFilter);
        CanFilterEvent.delete().register(this, filters -> getPresenter().delete(filters));
        CanFilterEvent.enable().register(this, filters -> {
            List<String> ids = new ArrayList<>();
            for (CanFilterSettingsInfoEntity filter : filters) ids.add(filter.getCanId());
            getPresenter().setActive(TextUtils.join(",", ids), true, true);
        });
        CanFilterEvent.disable().register(this, flag -> getPresenter().setActive("", false, flag));
        getPresenter().list();
    }

    protected void editFilter(CanFilterSettingsInfoEntity filter) {
        InputDialogPlus.create(gainActivity())
                .setTitle(R.string.detection_can_filter_label_can_id)
                .setInputDefault(filter.getCanId())
                .setInputFilter("0123456789abcdefABCDEF")
                .setOnTextInputtedListener(text -> {
                    if (TextUtils.isEmpty(text)) return false;
                    filter.setCanId(text.toUpperCase());
                    getPresenter().save(filter);
                    return true;
                })
                .show();
    }

    @Override
    public void onShowCanFilters(List<CanFilterSettingsInfoEntity> filters) {
        mViewHolder.getAdapter().set(filters);
    }

    @Override
    public void onUpdateDataModel(CanFilterDataModel dataModel) {
        if (!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
            getUiHelper().showTips(dataModel.getMessage());
        }
    }
}
