/*
 * Renders struct part tree rows for the abstract tree adapter, labelling each with its part name
 * followed by its DTC entries, and adds single selection through a button on the right of each
 * row. Tapping that button marks one node in mAllNodes selected, clears every other, refreshes,
 * and hands the tapped node to the item-selected listener, while taps elsewhere on the row still
 * expand or collapse through the base class. updateList swaps in a new node list, sorting and
 * filtering it the same way as the constructor.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.helper.StructDtcTreeHelper;

import java.util.List;

public class SimpleStructTreeAdapter<T> extends DefaultStructTreeListViewAdapter<T>{


    public SimpleStructTreeAdapter(ListView mTree, Context context, List<DefaultStructListPartTreeNodesEntity> mDepth)
            throws
            IllegalArgumentException,
            IllegalAccessException
    {
        super(mTree,context, mDepth);
    }


    @Override
    public View getConvertView(DefaultStructListPartTreeNodesEntity node, int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Views are looked up once per inflated row and stored as its tag, so recycled rows skip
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

        // Both branches set the image and the colour because a recycled row still carries the
        // previous node's look.
        if(node.isSelected()){
            viewHolder.rightIv.setBackgroundResource(R.drawable.icon_xz_yellow);
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.navigation_menu_orange_colorPrimary));
        } else {
            viewHolder.rightIv.setBackgroundResource(R.drawable.icon_xz_white);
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

        StringBuilder stringBuilder = new StringBuilder();
        // The suffix is "-" and then, per entry, pcode, spn and fmi in parentheses, the model name
        // and a "/" separator; pcode A1, spn 12, fmi 3 and model M give "-A1(12 + 3)M/", trimmed
        // below to "-A1(12 + 3)M".
        if(node.getDtcTreeNodeDtc() != null && node.getDtcTreeNodeDtc().size()>0){
            stringBuilder.append("-");
            for (DefaultStructListPartTreeNodesEntity.DtcTreeNodeDtcDTO bn : node.getDtcTreeNodeDtc()){
                if(!Check.isEmpty(bn.getPcode())){
                    stringBuilder.append(bn.getPcode());
                }
                if(!Check.isEmpty(bn.getSpn())){
                    stringBuilder.append("("+bn.getSpn());
                    if (Check.isEmpty(bn.getFmi())){
                        stringBuilder.append(")");
                    } else {
                        stringBuilder.append(" + "+bn.getFmi()+")");
                    }
                } else if(!Check.isEmpty(bn.getFmi())){
                    stringBuilder.append("("+bn.getFmi()+")");
                }
                /**内容显示*/
                if(!Check.isEmpty(bn.getDtcModelName())){
                    stringBuilder.append(bn.getDtcModelName());
                }
                stringBuilder.append("/");
            }
        }
        // A non-empty builder always ends with the "/" of the last entry, so dropping one
        // character removes that separator; with no entries nothing is removed and the label is
        // just the part name.
        if(stringBuilder.length() >=1 ){
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        viewHolder.label.setText(node.getPartTreeNode().getPartName()+stringBuilder.toString());

        // The click listener is set again on every bind so that it captures this row's current
        // position and node.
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
        // Walks every node, hidden ones included, so at most one node in the whole tree stays
        // selected.
        for (int i = 0; i < mAllNodes.size(); i++) {
            DefaultStructListPartTreeNodesEntity item = mAllNodes.get(i);
            if (i == index) {
                item.setSelected(DefaultStructListPartTreeNodesEntity.STATE.TRUE.getValue());
            } else {
                item.setSelected(DefaultStructListPartTreeNodesEntity.STATE.FALSE.getValue());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 更新适配器列表
     */
    public void  updateList(List<DefaultStructListPartTreeNodesEntity> list){
        try
        {
            // 10 matches the depth the base constructor uses through DEFAULT_LEVEL; if the helper
            // throws, both lists keep their old contents and the refresh below redraws them.
            mAllNodes = StructDtcTreeHelper.getSortedNodes(list,10);
            mNodes = StructDtcTreeHelper.filterVisibleNode(mAllNodes);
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
    public void setOnItemSelectedListener(SimpleStructTreeAdapter.OnItemSelectedListener onItemSelectedListener){
        this.onItemSelectedListener =  onItemSelectedListener;
    }

    /**
     * Holds one row's views; it is created only when a row is inflated and then reused through the
     * view's tag.
     */
    protected final class ViewHolder
    {
        ImageView icon;
        TextView label;
        View rightLayout;
        ImageView rightIv;
    }

}
