/*
 * Shows a searchable list of model info entries. On display the presenter loads with an empty
 * keyword, and the search button reloads with the keyword field's text. The presenter returns
 * results through showModelInfo, which fills the adapter and switches between the list and the
 * empty state. The view holder is built in onContentLayoutCreated and every later callback uses
 * it, so that method must run before onDisplay or showModelInfo.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxModelInfoListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxModelInfoListViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxModelInfoListPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultAuxModelInfoListPresenterImpl.class)
public class DefaultAuxModelInfoListFragment extends DefaultTitleBarFragment<
        DefaultAuxModelInfoListPresenterImpl,
        DefaultAuxModelInfoListDataModel
> implements IDefaultAuxModelInfoListFunction.View {

    /**
     * Built from the content view in onContentLayoutCreated and null before then.
     */
    protected DefaultAuxModelInfoListViewHolder mViewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getString(R.string.title_model_info));
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxModelInfoListViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mViewHolder = new DefaultAuxModelInfoListViewHolder(contentView);
        mViewHolder.btnSearch.setOnClickListener(view -> {
            getPresenter().loadModelInfo(mViewHolder.keyword.getText().toString());
        });
    }

    @Override
    protected void onDisplay() {
        // The first load passes an empty keyword, before the user has typed anything.
        getPresenter().loadModelInfo("");
    }

    @Override
    public void showModelInfo(List<DefaultAuxModelInfoEntity> modelInfoList) {
        mViewHolder.adapter.setList(modelInfoList);
        // The adapter gets the list even when it is empty, so a search with no hits clears the old
        // rows before showList(false) runs.
        if (modelInfoList.size() > 0) {
            mViewHolder.showList(true);
        } else {
            mViewHolder.showList(false);
        }
    }
}
