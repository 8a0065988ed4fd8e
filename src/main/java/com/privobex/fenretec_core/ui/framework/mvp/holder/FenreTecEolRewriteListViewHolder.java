/*
 * Holds the EOL rewrite list screen: a pull-to-refresh layout, a search field and button, a
 * vertical RecyclerView, and a label shown when the list is empty. The RecyclerView starts on the
 * local package adapter with load-more disabled. The first setOrderData call builds an
 * online-order adapter and swaps it in, after which both adapters exist but only the latest one is
 * shown. Each data setter clears or appends its own list, notifies its own adapter and toggles the
 * empty hint from that list's size. Page handling follows the same reset, advance and step-back
 * pattern through refreshEvent, loadMoreEvent and revocationPageAdd.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;
import com.zendador.support.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zendador.support.smart.refresh.layout.listener.OnRefreshListener;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;
import com.privobex.fenretec_core.ui.framework.adapter.FenreTecEolRewriteListAdapter;
import com.privobex.fenretec_core.ui.framework.adapter.FenreTecEolRewritePackageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FenreTecEolRewriteListViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_eol_rewrite_list;
    /**
     * Each list is only ever cleared and appended, never replaced: data feeds the online-order
     * adapter and packageData feeds the package adapter.
     */
    public List<EolOrderListEntity.ContentDTO> data = new ArrayList<>();
    public List<EolRewritePackageDetailEntity> packageData = new ArrayList<>();
    public int page; //刷新层数
    public FenreTecEolRewriteListAdapter adapter;
    public FenreTecEolRewritePackageAdapter packageAdapter;
    public SmartRefreshLayout srl_eol_list;
    public EditText et_eol_search;
    public Button btn_eol_file_search;
    public RecyclerView rv_eol_list;
    public TextView tv_eol_list_empty;  //数据为空时的提示语
    public FenreTecEolRewriteListViewHolder(View contentView) {
        super(contentView);
        srl_eol_list = contentView.findViewById(R.id.srl_eol_list);
        et_eol_search = contentView.findViewById(R.id.et_eol_search);
        btn_eol_file_search = contentView.findViewById(R.id.btn_eol_file_search);
        rv_eol_list = contentView.findViewById(R.id.rv_eol_list);
        tv_eol_list_empty=contentView.findViewById(R.id.tv_eol_list_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_eol_list.setLayoutManager(linearLayoutManager);
        // Local package mode is the starting state; the online adapter is not built here.
        initLocalDataBaseType();
    }

    private void initOnlineDataType() {
        // Built lazily by setOrderData. Setting it replaces the package adapter on the
        // RecyclerView, and nothing in this class sets the package adapter back.
        adapter=new FenreTecEolRewriteListAdapter($context(), data);
        rv_eol_list.setAdapter(adapter);
    }

    private void initLocalDataBaseType() {
        packageAdapter =new FenreTecEolRewritePackageAdapter($context(), packageData);
        rv_eol_list.setAdapter(packageAdapter);
        // Nothing in this class enables load more again.
        srl_eol_list.setEnableLoadMore(false);//关闭加载更多
    }

    /**
     * 撤销页数增加
     */
    public void revocationPageAdd() {
        // Steps one load-more back, e.g. 2 becomes 1, and clamps at 0.
        page--;
        if (page < 0) {//下拉刷新后点击撤销，可能会有负数出现
            page = 0;
        }
    }

    /**
     * 加载更多事件
     */
    public void loadMoreEvent(OnLoadMoreListener listener) {
        srl_eol_list.setOnLoadMoreListener(refreshLayout -> {
            // The page advances before the caller's listener runs, so it already sees the new
            // page.
            page++;
            listener.onLoadMore(refreshLayout);
        });
    }

    public void refreshEvent(OnRefreshListener listener) {
        srl_eol_list.setOnRefreshListener(refreshLayout -> {
            // Reset to the first page before delegating.
            page = 0;
            listener.onRefresh(refreshLayout);
        });
    }

    /**
     * 为列表分配数据
     * @param isRefresh 是否清除掉原有数据
     */
    public void setOrderData(List<EolOrderListEntity.ContentDTO> orderData, boolean isRefresh) {
        if (isRefresh) {
            data.clear();
        }
        data.addAll(orderData);
        // The first call switches the RecyclerView from packages to orders; later calls reuse the
        // same adapter.
        if (adapter == null) {
            initOnlineDataType();
        }
        adapter.notifyDataSetChanged();
        // Decided on the merged list: appending an empty page to 5 items keeps the hint hidden,
        // while refreshing with an empty page shows it.
        if (data.size() > 0) {
            hideEmptyDataHint();
        } else {
            showEmptyDataHint();
        }
    }

    /**
     * 为列表分配数据
     * @param isRefresh 是否清除掉原有数据
     */
    public void setEolPackageData(List<EolRewritePackageDetailEntity> orderData, boolean isRefresh) {
        if (isRefresh) {
            packageData.clear();
        }
        packageData.addAll(orderData);
        // Notifies the package adapter even if the RecyclerView currently shows the order adapter.
        packageAdapter.notifyDataSetChanged();
        if (packageData.size() > 0) {
            hideEmptyDataHint();
        } else {
            showEmptyDataHint();
        }
    }

    /**
     * 显示删除框
     */
    public boolean showDeleteMode() {
        // Delete mode exists only on the package adapter; the return value is the new state.
        if (!packageAdapter.isDeleteMode) {
            packageAdapter.setDeleteMode(true);
            return true;
        } else {
            packageAdapter.setDeleteMode(false);
            return false;
        }
    }

    /**
     * 显示文件为空提示
     */
    public void showEmptyDataHint() {
        this.tv_eol_list_empty.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏文件为空提示
     */
    public void hideEmptyDataHint() {
        this.tv_eol_list_empty.setVisibility(View.GONE);
    }
}
