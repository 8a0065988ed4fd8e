/*
 * Renders DTC tree rows for DefaultTreeListViewAdapter, showing each node's name, its icon, and a
 * right-hand selection button, plus a trailing marker drawable on nodes whose edit flag is set.
 * The right icon, the marker and the text colour each switch between two resources by the node's
 * selected state. Tapping the right-hand button marks one node in mAllNodes selected, clears the
 * rest, refreshes, and passes the node to the item-selected listener. updateList re-sorts and
 * refilters a new list through DefaultDtcTreeHelper.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.helper.DefaultDtcTreeHelper;

import java.util.List;

public class SimpleTreeAdapter<T> extends DefaultTreeListViewAdapter<T> {

    public SimpleTreeAdapter(ListView mTree, Context context, List<T> mDepth)
            throws
            IllegalArgumentException,
            IllegalAccessException
    {
        // The node data arrives as a generic list and is handed unchanged to the base class.
        super(mTree,context, mDepth);
    }


    @Override
    public View getConvertView(DefaultTreeNodeEntity node, int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Views are looked up once per inflated row and kept as its tag, so recycled rows skip
        // findViewById.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_dtc_tree, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView
                    .findViewById(R.id.node_state_iv);
            viewHolder.label = convertView
                    .findViewById(R.id.dtc_content_tv);

            viewHolder.rightLayout = convertView
                    .findViewById(R.id.right_layout);

            viewHolder.rightIv = convertView
                    .findViewById(R.id.right_iv);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(node.isSelected()){
            viewHolder.rightIv.setBackgroundResource(R.drawable.icon_xz_yellow);
            // The marker is set or cleared explicitly in every branch, since a recycled row may
            // still show the previous node's marker.
            if(node.edit) {
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_fa_orange), null);
            } else {
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.navigation_menu_orange_colorPrimary));
        } else {
            viewHolder.rightIv.setBackgroundResource(R.drawable.icon_xz_white);
            if(node.edit){
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_fa_white), null);
            } else {
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null );
            }
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.navigation_menu_white));
        }

        // An icon of -1 means none; INVISIBLE keeps the icon's space so labels stay aligned with
        // rows that have one.
        if (node.getIcon() == -1)
        {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else
        {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());
        // Set again on every bind so the listener captures this row's current position and node.
        viewHolder.rightLayout.setOnClickListener(v -> {
            //单选逻辑
            setSelectedItem(position);
            onItemSelectedListener.onSelect(node);
        });

        return convertView;
    }

    /**
     * 单选逻辑
     */
    protected void setSelectedItem(int index) {
        // Walks every node, hidden ones included, so at most one node in the list stays selected.
        for (int i = 0; i < mAllNodes.size(); i++) {
            DefaultTreeNodeEntity item = mAllNodes.get(i);
            if (i == index) {
                item.setSelected(DefaultTreeNodeEntity.STATE.TRUE.getValue());
            } else {
                item.setSelected(DefaultTreeNodeEntity.STATE.FALSE.getValue());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 更新适配器列表
     */
    public void  updateList(List<DefaultTreeNodeEntity> list){
        try
        {
            // Uses depth 10; if the helper throws, both lists keep their old contents and the
            // refresh below redraws them.
            mAllNodes = DefaultDtcTreeHelper.getSortedNodes(list,10);
            mNodes = DefaultDtcTreeHelper.filterVisibleNode(mAllNodes);
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Item选中接口
     */
    public interface OnItemSelectedListener<T> {
        void onSelect(T item);
    }

    /**
     * Declared with the raw type, so onSelect receives the node as a plain Object.
     */
    public OnItemSelectedListener onItemSelectedListener;
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener){
        this.onItemSelectedListener =  onItemSelectedListener;
    }

    protected final class ViewHolder
    {
        ImageView icon;
        TextView label;
        View rightLayout;
        ImageView rightIv;
    }

}
