/*
 * Shows a numbered list of table config rows in a RecyclerView, with text and background colors
 * that the caller sets. Each row shows a check or cross icon when the entry has a status.
 * Otherwise it shows the entry's value text, or neither. The list given to setDataList is kept by
 * reference and is the one getDataList returns. setColor only stores the colors, and they are
 * applied to a row when that row is next bound.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.TableConfig;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicTestParamsAdapter extends RecyclerView.Adapter<DynamicTestParamsAdapter.ItemViewHolder> {
    private Context mContext;
    private List<TableConfig> tableConfigs = new ArrayList<>();
    /**
     * Both default to 0 until setColor is called, so rows bound before then get fully transparent
     * colors.
     */
    protected int textColor, backgroundColor;

    public DynamicTestParamsAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public DynamicTestParamsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_test, viewGroup,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DynamicTestParamsAdapter.ItemViewHolder itemViewHolder, final int position) {
        // Colors are applied on every bind, so recycled holders always take the current adapter
        // colors.
        itemViewHolder.setColor(textColor, backgroundColor);
        // The int addition happens before string concatenation, so position 0 shows "1." and
        // position 4 shows "5.".
        itemViewHolder.index.setText(position + 1 + ".");
        TableConfig tableConfig = tableConfigs.get(position);
        // All spaces are removed from the name, so "Oil Temp" becomes "OilTemp".
        itemViewHolder.name.setText(tableConfig.name.replaceAll(" ",""));
        // Status takes priority over value. A status of 1 shows the check icon, and any other
        // non-null status, such as 0, shows the cross.
        if(tableConfig.status!=null){
            itemViewHolder.imageView.setImageDrawable(tableConfig.status == 1 ? mContext.getResources().getDrawable(R.drawable.image_check) : mContext.getResources().getDrawable(R.drawable.image_cross));
            itemViewHolder.imageView.setVisibility(View.VISIBLE);
            itemViewHolder.value.setVisibility(View.GONE);
        }else if(tableConfig.value!=null){
            itemViewHolder.value.setText(tableConfig.value.replaceAll(" ", ""));
            itemViewHolder.imageView.setVisibility(View.GONE);
            itemViewHolder.value.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.imageView.setVisibility(View.GONE);
            itemViewHolder.value.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return tableConfigs.size();
    }

    /**
     * Keeps the caller's list without copying and rebinds every row.
     */
    public void setDataList(List<TableConfig> list) {
        tableConfigs = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so call it before data is set, or rebind afterwards, for the
     * colors to show.
     */
    public void setColor(int textColor, int backgroundColor){
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public List<TableConfig> getDataList() {
        return tableConfigs;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        LinearLayout adapterContainer, itemContainer;
        TextView index, name, value;
        ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            adapterContainer = (LinearLayout) itemView.findViewById(R.id.adapter_item_container);
            itemContainer =  (LinearLayout) itemView.findViewById(R.id.content_container);
            index = (TextView)itemView.findViewById(R.id.index);
            name = (TextView)itemView.findViewById(R.id.tv_name);
            value = (TextView) itemView.findViewById(R.id.tv_value);
            imageView = (ImageView)itemView.findViewById(R.id.image_check);
        }

        /**
         * Text views get both colors, and the two containers get only the background.
         */
        void setColor(int textColor, int backgroundColor){
            index.setTextColor(textColor);
            index.setBackgroundColor(backgroundColor);
            name.setTextColor(textColor);
            name.setBackgroundColor(backgroundColor);
            value.setTextColor(textColor);
            value.setBackgroundColor(backgroundColor);
            adapterContainer.setBackgroundColor(backgroundColor);
            itemContainer.setBackgroundColor(backgroundColor);
        }
    }
}
