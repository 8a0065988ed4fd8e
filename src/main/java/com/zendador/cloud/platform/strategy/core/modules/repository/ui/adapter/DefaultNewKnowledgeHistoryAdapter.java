/*
 * Shows a history list of knowledge entries in a RecyclerView. Position 0 is a header with a
 * clear-recent control, and the other rows show each log entry's cyclopedia record with its title,
 * comma-separated tags and vehicle fields. setList puts a blank log entity at index 0, so list
 * index and adapter position match. Content row clicks reach the adapter through the item view's
 * tag and go to OnItemListener, and taps on the clear control go to OnClearRecentClickListener.
 * Unlike the search adapter, there is no keyword highlighting, and field prefixes are joined to
 * values without a space.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LimitSingleLineLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultNewKnowledgeHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Header placeholder at index 0, then the log entries.
     */
    protected List<KnowledgeLogData.KnowledgeLogContentEntity> mList = new ArrayList<>();
    protected String mController;
    protected String mCarSeries;
    protected String mVehicleModel;

    protected OnItemListener onItemListener;
    /**
     * Notified when the header's clear control is tapped; while null, the tap does nothing.
     */
    protected OnClearRecentClickListener onClearRecentClickListener;

    private final int TOP_TITLE_ITEM = 0;
    private final int CONTENT_ITEM = 1;

    /**
     * Resolves the field prefixes once for all content holders.
     */
    public DefaultNewKnowledgeHistoryAdapter(Context context) {
        mController = context.getResources().getString(R.string.repository_home_page_controller);
        mCarSeries = context.getResources().getString(R.string.repository_home_page_car_series);
        mVehicleModel = context.getResources().getString(R.string.repository_home_page_vehicle_model);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TOP_TITLE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repository_title, parent, false);
            TopTitleViewHolder topTitleViewHolder = new TopTitleViewHolder(view);
            // This listener is replaced on each bind by one that calls onClearRecentClickListener
            // directly.
            topTitleViewHolder.tvRepositoryClearRecentTitle.setOnClickListener(this);
            return topTitleViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_repository_home_page_rv, parent, false);
            // Every content row shares the adapter as its listener, and the holder is found again
            // through the view tag.
            view.setOnClickListener(this);
            return new KnowledgeNewViewHolder(view).initResources(this.mController, this.mCarSeries, this.mVehicleModel);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KnowledgeNewViewHolder) {
            KnowledgeNewViewHolder knowledgeViewHolder = (KnowledgeNewViewHolder) holder;
            // Index 0 is the header placeholder, so the position indexes mList directly.
            KnowledgeLogData.KnowledgeLogContentEntity entity = this.mList.get(position);
            // With no cyclopedia, the title and tags are emptied and the vehicle fields hidden.
            if (entity.getCyclopedia() != null){
                // Title and tags come from the cyclopedia record; a null tag is ignored by
                // setKeyWord.
                knowledgeViewHolder.setTitle(entity.getCyclopedia().getTitle()).setKeyWord(entity.getCyclopedia().getTag());
                // A vehicle configuration is shown alone; otherwise the controller is hidden and
                // series and model are shown with their prefixes even when empty.
                if (!StringUtils.isEmpty(entity.getCyclopedia().getVehicleConfig())) {
                    knowledgeViewHolder.setController(entity.getCyclopedia().getVehicleConfig(), false)
                            .setCarSeries("", true)
                            .setVehicleModel("", true);
                } else {
                    knowledgeViewHolder.setController("", true)
                            .setCarSeries(entity.getCyclopedia().getVehicleSeries(), false)
                            .setVehicleModel(entity.getCyclopedia().getVehicleModel(), false);
                }
            } else {
                // Cleared directly rather than through setTitle, with the same null check.
                if (knowledgeViewHolder.hpItemTitle != null) {
                    knowledgeViewHolder.hpItemTitle.setText("");
                }
                knowledgeViewHolder.setKeyWord("")
                        .setController("", true)
                        .setCarSeries("", true)
                        .setVehicleModel("", true);
            }
            if (onItemListener != null) {
                // Runs after all defaults so the listener can override them.
                onItemListener.onBindViewHolder(knowledgeViewHolder, entity, position);
            }
        } else if (holder instanceof TopTitleViewHolder) {
            TopTitleViewHolder topTitleViewHolder = (TopTitleViewHolder) holder;
            topTitleViewHolder.tvRepositoryClearRecentTitle.setVisibility(View.VISIBLE);
            // A fresh lambda is installed on each bind; it reads onClearRecentClickListener at tap
            // time, so a listener set later is still used.
            topTitleViewHolder.tvRepositoryClearRecentTitle.setOnClickListener(view -> {
                if (onClearRecentClickListener != null){
                    onClearRecentClickListener.onClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header, so setList(null) still yields one row.
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tag's type: content item views carry their KnowledgeNewViewHolder and
        // header item views their TopTitleViewHolder.
        Object tag = v.getTag();
        if (tag instanceof KnowledgeNewViewHolder) {
            if (onItemListener != null) {
                int position = ((KnowledgeNewViewHolder) tag).getAdapterPosition();
                // Rows being removed or awaiting layout report NO_POSITION, and the click is
                // ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemListener.onItemClick(position, this.mList.get(position));
            }
        } else if (tag instanceof TopTitleViewHolder) {
            if (onClearRecentClickListener != null) {
                onClearRecentClickListener.onClick(v);
            }
        }
    }

    public List<KnowledgeLogData.KnowledgeLogContentEntity> getList() {
        // Returns the live list with the header at index 0.
        return mList;
    }

    /**
     * Takes ownership of the given list and inserts a blank header entity at index 0, so the list
     * must be mutable. Clearing first also empties any list earlier returned by getList, unless
     * that same list is passed: it already holds the header and is shown as it is. With
     * null, only the header remains.
     */
    public void setList(List<KnowledgeLogData.KnowledgeLogContentEntity> list) {
        if (list != this.mList) {
            this.mList.clear();
            if (list != null) {
                this.mList = list;
            }
            this.mList.add(0, new KnowledgeLogData.KnowledgeLogContentEntity());
        }
        notifyDataSetChanged();
    }

    public void setOnClearRecentClickListener(OnClearRecentClickListener listener) {
        // Read at tap time, so it can be set before or after binding.
        this.onClearRecentClickListener = listener;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.onItemListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header regardless of the entity stored there.
        if(position == 0){
            return TOP_TITLE_ITEM;
        } else {
            return CONTENT_ITEM;
        }
    }

    public static class TopTitleViewHolder extends RecyclerView.ViewHolder{
        private TextView tvRepositoryClearRecentTitle;
        public TopTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // Tags the header's item view so onClick can tell it apart from content rows.
            itemView.setTag(this);
            tvRepositoryClearRecentTitle = itemView.findViewById(R.id.tvRepositoryClearRecentTitle);
        }
    }

    /**
     * Holds one history row's views and the prefixes; setters return the holder for chaining.
     */
    public static class KnowledgeNewViewHolder extends RecyclerView.ViewHolder {
        public TextView hpItemTitle;
        public TextView hpItemController;
        public TextView hpItemCarSeries;
        public TextView hpItemVehicleModel;
        public LimitSingleLineLayout lslRepositoryKeyWord;

        protected String mController;
        protected String mCarSeries;
        protected String mVehicleModel;

        public KnowledgeNewViewHolder(View itemView) {
            super(itemView);
            // onClick relies on this tag to find the row's position.
            itemView.setTag(this);

            this.hpItemTitle = itemView.findViewById(R.id.tvRepositoryItemTitle);
            this.hpItemController = itemView.findViewById(R.id.tvRepositoryItemController);
            this.hpItemCarSeries = itemView.findViewById(R.id.tvRepositoryItemCarSeries);
            this.hpItemVehicleModel = itemView.findViewById(R.id.tvRepositoryItemVehicleModel);
            this.lslRepositoryKeyWord = itemView.findViewById(R.id.lslRepositoryKeyWord);
        }

        /**
         * Must be called before the field setters, which put these strings before each value.
         */
        public KnowledgeNewViewHolder initResources(String controller, String carSeries, String vehicleModel) {
            this.mController = controller;
            this.mCarSeries = carSeries;
            this.mVehicleModel = vehicleModel;
            return this;
        }

        /**
         * Empty text clears the previous title of a recycled holder.
         */
        public KnowledgeNewViewHolder setTitle(String text){
            if (hpItemTitle != null) {
                hpItemTitle.setText(text);
            }
            return this;
        }

        public KnowledgeNewViewHolder setController(String text, boolean gone) {
            return setText(hpItemController, text, this.mController, gone);
        }

        public KnowledgeNewViewHolder setCarSeries(String text, boolean gone) {
            return setText(hpItemCarSeries, text, this.mCarSeries, gone);
        }

        public KnowledgeNewViewHolder setVehicleModel(String text, boolean gone) {
            return setText(hpItemVehicleModel, text, this.mVehicleModel, gone);
        }

        /**
         * Null leaves the current labels in place and empty clears them; otherwise each
         * comma-separated part becomes a label, with trailing empty parts dropped by String.split.
         */
        public KnowledgeNewViewHolder setKeyWord(String text){
            if (text != null) {
                //标签显示
                lslRepositoryKeyWord.removeAllViews();
                if (!TextUtils.isEmpty(text)) {
                    String[] strings = text.split(",");
                    ArrayList<String> labels = new ArrayList<>();
                    Collections.addAll(labels, strings);
                    lslRepositoryKeyWord.setEllipsize(TextUtils.TruncateAt.END);
                    lslRepositoryKeyWord.setIsSingleLine(true);
                    lslRepositoryKeyWord.setLabels(labels,false);
                }
            }
            return this;
        }

        /**
         * Hides the view as INVISIBLE, keeping its space, only when gone is true and the text is
         * empty. Otherwise prefix and value are joined with no space: prefix "P" and "A3" give
         * "PA3", and empty text gives "P ".
         */
        protected KnowledgeNewViewHolder setText(TextView textView, String text, String unit, boolean gone) {
            if (textView != null) {
                boolean isEmpty = TextUtils.isEmpty(text);
                if (gone && isEmpty) {
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("%s%s", unit, isEmpty ? " " : text));
                }
            }
            return this;
        }
    }

    /**
     * onItemClick is required; onBindViewHolder is an optional hook run after each content row is
     * bound.
     */
    public abstract static class OnItemListener {
        protected abstract void onItemClick(int position, KnowledgeLogData.KnowledgeLogContentEntity item);

        protected void onBindViewHolder(KnowledgeNewViewHolder viewHolder, KnowledgeLogData.KnowledgeLogContentEntity item, int position) {
        }
    }

    /**
     * Receives the tapped clear control view.
     */
    public abstract static class OnClearRecentClickListener{
        public abstract void onClick(View v);
    }
}
