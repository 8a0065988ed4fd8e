/*
 * Holds the views of an EOL order approval list: a pull-to-refresh layout around a vertical
 * RecyclerView, an edit bar with select-all and delete labels, and the page counter the caller
 * uses for paging. The constructor gives the shared data list to the adapter. setOrderData then
 * clears or appends that same list and redraws. refreshEvent and loadMoreEvent wrap the caller's
 * listener so page is reset or advanced before the listener runs, and revocationPageAdd steps it
 * back. showDeleteMode toggles the adapter's delete mode and reports the new state.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;
import com.zendador.support.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zendador.support.smart.refresh.layout.listener.OnRefreshListener;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;
import com.privobex.fenretec_core.ui.framework.adapter.FenreTecApproveEolOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class FenreTecApproveEolOrderViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_approve_eol_order;

    /**
     * The constructor hands this list to the adapter; setOrderData only clears and appends it and
     * never replaces it.
     */
    public List<EolOrderListEntity.ContentDTO> data = new ArrayList<>();
    /**
     * Zero-based: 0 after a refresh, and each load-more adds one.
     */
    public int page;//列表的层数
    public FenreTecApproveEolOrderAdapter adapter;
    public LinearLayout ll_approve_eol_edit;
    public TextView tv_approve_eol_all_select;
    public TextView tv_approve_eol_delete;
    public SmartRefreshLayout srl_approve_eol_order;
    public RecyclerView rv_approve_eol_order;

    public FenreTecApproveEolOrderViewHolder(View contentView) {
        super(contentView);
        ll_approve_eol_edit = contentView.findViewById(R.id.ll_approve_eol_edit);
        tv_approve_eol_all_select = contentView.findViewById(R.id.tv_approve_eol_all_select);
        tv_approve_eol_delete = contentView.findViewById(R.id.tv_approve_eol_delete);
        srl_approve_eol_order = contentView.findViewById(R.id.srl_approve_eol_order);
        rv_approve_eol_order = contentView.findViewById(R.id.rv_approve_eol_order);
        adapter = new FenreTecApproveEolOrderAdapter($context(), data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_approve_eol_order.setLayoutManager(linearLayoutManager);
        rv_approve_eol_order.setAdapter(adapter);
    }

    /**
     * 撤销页数增加
     */
    public void revocationPageAdd() {
        // Undoes one load-more step, so 2 becomes 1; from 0 it would reach -1 and is clamped back
        // to 0.
        page--;
        if (page < 0) {//下拉刷新后点击撤销，可能会有负数出现
            page = 0;
        }
    }

    /**
     * 加载更多事件
     */
    public void loadMoreEvent(OnLoadMoreListener listener) {
        // Replaces any earlier load-more listener. The page is bumped first, so the caller's
        // listener already sees the new value, e.g. 0 becomes 1 and then onLoadMore runs.
        srl_approve_eol_order.setOnLoadMoreListener(refreshLayout -> {
            page++;
            listener.onLoadMore(refreshLayout);
        });
    }

    public void refreshEvent(OnRefreshListener listener) {
        srl_approve_eol_order.setOnRefreshListener(refreshLayout -> {
            // Reset before delegating, so the listener always requests the first page.
            page = 0;
            listener.onRefresh(refreshLayout);
        });
    }

    public void setOrderData(List<EolOrderListEntity.ContentDTO> orderData, boolean isRefresh) {
        // True replaces the contents and false appends, e.g. 20 items plus 10 new gives 30; a null
        // orderData makes ArrayList.addAll throw NullPointerException.
        if (isRefresh) {
            data.clear();
        }
        data.addAll(orderData);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示删除框
     */
    public boolean showDeleteMode() {
        // Reads the adapter's public flag directly; the return value is the new state, true when
        // delete mode was just switched on.
        if (!adapter.isDeleteMode) {
            adapter.setDeleteMode(true);
            return true;
        } else {
            adapter.setDeleteMode(false);
            return false;
        }
    }
}
