/*
 * Turns a tree of struct part nodes into a flat ListView. The constructor has StructDtcTreeHelper
 * sort all nodes to DEFAULT_LEVEL into mAllNodes and filter the visible ones into mNodes, which
 * backs every position the ListView sees. A row tap flips the node's expand flag, refilters mNodes
 * and refreshes, then passes the node to the optional tree click listener. Subclasses build each
 * row in getConvertView, and getView indents it by the node's level.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.helper.StructDtcTreeHelper;

import java.util.List;

/**
 * 将一颗树用ListView实现
 *
 * @param <T>
 */
public abstract class DefaultStructTreeListViewAdapter<T> extends BaseAdapter
{

    /**
     * Optional; when it is null, taps still expand or collapse nodes.
     */
    protected OnTreeNodeClickListener onTreeNodeClickListener;
    protected Context mContext;

    /**
     * 节点的集合
     */
    protected List<DefaultStructListPartTreeNodesEntity> mNodes;

    /**
     * 所有的节点集合（根+子+叶子+次子...）
     */
    protected List<DefaultStructListPartTreeNodesEntity> mAllNodes;

    protected LayoutInflater mInflater;

    /** 排序节点时使用的默认展开层级 */
    protected static int DEFAULT_LEVEL = 10;

    public interface OnTreeNodeClickListener
    {
        void onClick(DefaultStructListPartTreeNodesEntity node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener)
    {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     *
     * @param mTree 显示树的ListView
     * @param context
     * @param mDepth 树的节点数据
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public DefaultStructTreeListViewAdapter(ListView mTree, Context context, List<DefaultStructListPartTreeNodesEntity> mDepth)
            throws IllegalArgumentException,
            IllegalAccessException
    {

        // The item click listener is registered on mTree here, so this adapter takes over that
        // ListView's row clicks; IllegalAccessException from the helper reaches the caller of the
        // constructor.
        mContext = context;
        /**
         * 对所有的Node进行排序
         */
        mAllNodes = StructDtcTreeHelper.getSortedNodes(mDepth,DEFAULT_LEVEL);
        /**
         * 过滤出可见的Node
         */
        mNodes = StructDtcTreeHelper.filterVisibleNode(mAllNodes);

        mInflater = LayoutInflater.from(context);
        /**
         * 设置节点点击时，可以展开以及关闭
         */
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Expansion runs first, so the listener receives the node that sits at the tapped
                // position in the refiltered mNodes.
                expandOrCollapse(position);
                if(onTreeNodeClickListener!=null)
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);

            }
        });

    }

    /**
     * 相应ListView的点击事件 展开或关闭某节点
     *
     * @param position
     */
    public void expandOrCollapse(int position)
    {
        // Positions index mNodes, the visible rows, not mAllNodes.
        DefaultStructListPartTreeNodesEntity n = mNodes.get(position);

        if (n != null)// 排除传入参数错误异常
        {
            // Leaves have nothing to show or hide, so tapping one changes no rows, though the tree
            // click listener still fires.
            if (!n.isLeaf())
            {
                n.setExpand(!n.isExpand());
                // mNodes is rebuilt from mAllNodes after each flip, so the visible rows always
                // come from the full sorted list.
                mNodes = StructDtcTreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();// 刷新视图
            }
        }
    }

    @Override
    public int getCount()
    {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are row positions, so they shift when nodes are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DefaultStructListPartTreeNodesEntity node = mNodes.get(position);

        // Padding is set after the subclass returns the row, so recycled rows are re-indented too:
        // a level-2 node gets a 60 px left inset, a level-0 node none.
        convertView = getConvertView(node,position, convertView, parent);
        // 设置内边距
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;

    }

    /**
     * 设置treeview的节点不一样，需要用户自己去设置
     *
     * @param node
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public abstract View getConvertView(
            DefaultStructListPartTreeNodesEntity node,
            int position, View convertView, ViewGroup parent);

}
