package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.helper.DefaultDtcTreeHelper;

import java.util.List;

/**
 * The first-generation service's DTC tree in a ListView: a click on a row opens or closes its node;
 * each row is indented by its level. T: the node type, DefaultTreeNodeEntity.
 */
public abstract class DefaultTreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /** The shown nodes; positions index this list. */
    protected List<DefaultTreeNodeEntity> mNodes;
    /** All nodes, depth first. */
    protected List<DefaultTreeNodeEntity> mAllNodes;
    protected LayoutInflater mInflater;
    protected static int DEFAULT_LEVEL = 10;

    @SuppressWarnings("unchecked")
    public DefaultTreeListViewAdapter(ListView mTree, Context context, List<T> datas)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mAllNodes = DefaultDtcTreeHelper.getSortedNodes((List<DefaultTreeNodeEntity>) datas, DEFAULT_LEVEL);
        mNodes = DefaultDtcTreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);
        mTree.setOnItemClickListener((parent, view, position, id) -> expandOrCollapse(position));
    }

    public void expandOrCollapse(int position) {
        DefaultTreeNodeEntity n = mNodes.get(position);
        if (n != null && !n.isLeaf()) {
            n.setExpand(!n.isExpand());
            mNodes = DefaultDtcTreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DefaultTreeNodeEntity node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(DefaultTreeNodeEntity node, int position, View convertView, ViewGroup parent);
}
