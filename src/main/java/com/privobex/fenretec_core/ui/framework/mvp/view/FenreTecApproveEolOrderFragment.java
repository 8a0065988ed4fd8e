/*
 * List of EOL rewrite orders with pull-to-refresh, paging and multi-select delete. The title bar
 * holds either editAction or confirmAction, and each one swaps itself for the other. editAction
 * turns on the holder's delete mode and shows the edit bar. confirmAction clears every selection
 * and turns delete mode off. Lists load through loadOrderList with the car-box config and 20 items
 * per page, and come back through endRefresh or endLoadMore; a successful delete reloads page 0.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;
import com.privobex.fenretec_core.ui.framework.datamodel.EolRewriteOrderDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IEolRewriteListFunction;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecApproveEolOrderViewHolder;
import com.privobex.fenretec_core.ui.framework.mvp.presenter.FenreTecApproveEolOrderPresenterImpl;

@RequiresPresenter(FenreTecApproveEolOrderPresenterImpl.class)
public class FenreTecApproveEolOrderFragment extends DefaultTitleBarFragment<FenreTecApproveEolOrderPresenterImpl, EolRewriteOrderDataModel>
    implements IEolRewriteListFunction.View {

    protected FenreTecApproveEolOrderViewHolder viewHolder;
    /**
     * The swap only happens when showDeleteMode() returns true; otherwise the title bar and edit
     * bar stay as they are.
     */
    TitleBar.Action editAction = new TitleBar.Action() {
        @Override
        public void performAction(View view) {
            if (viewHolder.showDeleteMode()) {
                getTitleBar().removeAction(editAction);
                getTitleBar().addAction(addConfirmAction());
                viewHolder.ll_approve_eol_edit.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return "编辑";
        }
    };

    /**
     * Clears the selected flag on every loaded item, so nothing picked in one edit session is
     * still selected in the next.
     */
    TitleBar.Action confirmAction = new TitleBar.Action() {
        @Override
        public void performAction(View view) {
            for (EolOrderListEntity.ContentDTO content : viewHolder.data) {
                content.setSelected(false);
            }
            viewHolder.adapter.setDeleteMode(false);
            viewHolder.ll_approve_eol_edit.setVisibility(View.GONE);
            getTitleBar().removeAction(confirmAction);
            getTitleBar().addAction(addEditAction());
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return "完成";
        }
    };

    @Override
    protected int onBindContentLayoutId() {
        return FenreTecApproveEolOrderViewHolder.LAYOUT_ID;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.title_rewrite_package_list);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new FenreTecApproveEolOrderViewHolder(contentView);
        // Refresh always asks for page 0; load more asks for the holder's current page value.
        viewHolder.refreshEvent(refreshLayout -> loadOrderList("", 0));
        viewHolder.loadMoreEvent(refreshLayout -> loadOrderList("", viewHolder.page));
        viewHolder.adapter.setOnItemSelectListener(content -> {
            RouterWrapper
                .newBuilder(gainActivity())
                .setRouterName("eol_order_detail")
                .setParams(RouterWrapper.ParameterBuilder.create().addParam("id", content.getId()).build())
                .build()
                .start();
        });

        viewHolder.tv_approve_eol_all_select.setOnClickListener(v -> {
            for (EolOrderListEntity.ContentDTO content : viewHolder.data) {
                // Items with approval status 0 are skipped, so "select all" never marks them; the
                // adapter is told to redraw afterwards.
                if (content.getApprovalStatus() != 0) content.setSelected(true);
            }
            viewHolder.adapter.notifyDataSetChanged();
        });

        viewHolder.tv_approve_eol_delete.setOnClickListener(v -> {
            // Selected ids are joined with a trailing comma, which is then cut off; for example,
            // ids 5 and 9 give "5,9," and then "5,9". With no selection the handler returns before
            // the progress indicator is shown.
            StringBuilder ids = new StringBuilder();
            for (EolOrderListEntity.ContentDTO content : viewHolder.data) {
                if (content.isSelected()) {
                    ids.append(content.getId());
                    ids.append(",");
                }
            }
            String idStr = ids.toString().trim();
            if (idStr.isEmpty()) return;
            String deleteIds = idStr.substring(0, idStr.length() - 1);
            // The progress indicator is shown before the request; on success, deleteSuccess
            // reloads page 0.
            getUiHelper().showProgress();
            getPresenter().delete(deleteIds);
        });

        // editAction is the starting title-bar action; the two actions then replace each other.
        getTitleBar().addAction(addEditAction());
    }

    @Override
    protected void onDisplay() {
        getUiHelper().showProgress();
        loadOrderList("", 0);
    }

    public void loadOrderList(String keyword, int page) {
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel carBoxDataModel = carBoxController.$model();
        // The keyword is always "" from the callers in this class, and the page size is fixed at
        // 20.
        getPresenter().getEolOrder(keyword, carBoxDataModel.getConfig(), page, 20);
    }

    @Override
    public void endLoadMore(EolRewriteOrderDataModel eolApplyListEntity) {
        viewHolder.srl_approve_eol_order.finishLoadMore();
        // A null or empty content list calls revocationPageAdd and adds no rows; only a non-empty
        // page reaches setOrderData, with false as the flag.
        if (eolApplyListEntity.getOrderListEntity().getContent() == null) {
            viewHolder.revocationPageAdd();
        } else if (eolApplyListEntity.getOrderListEntity().getContent().size() == 0) {
            viewHolder.revocationPageAdd();
        } else {
            viewHolder.setOrderData(eolApplyListEntity.getOrderListEntity().getContent(), false);
        }
    }

    @Override
    public void endRefresh(EolRewriteOrderDataModel eolApplyListEntity) {
        viewHolder.srl_approve_eol_order.finishRefresh();
        // The page counter goes back to 0 even when the response has no list entity or no content;
        // in that case the shown rows are left unchanged.
        viewHolder.page = 0;
        if (eolApplyListEntity.getOrderListEntity() != null) {
            if (eolApplyListEntity.getOrderListEntity().getContent() == null) {
                return;
            }
            viewHolder.setOrderData(eolApplyListEntity.getOrderListEntity().getContent(), true);
        }
    }

    @Override
    public void deleteSuccess(EolRewriteOrderDataModel eolRewriteOrderDataModel) {
        loadOrderList("", 0);
    }

    /**
     * Both methods return the same field instances, which removeAction relies on to find the
     * action that is currently shown.
     */
    public TitleBar.Action addEditAction() {
        return editAction;
    }

    public TitleBar.Action addConfirmAction() {
        return confirmAction;
    }
}
