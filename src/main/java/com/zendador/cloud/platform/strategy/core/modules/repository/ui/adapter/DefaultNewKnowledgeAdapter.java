/*
 * Binds knowledge search results to a RecyclerView. The first row is a header, and every other row
 * shows a title with the keyword marked in red, a row of labels and the vehicle fields. setList
 * puts a blank entity at index 0, so list index and adapter position match and getItemViewType can
 * treat position 0 as the header. onBindViewHolder reads mKeyword each time it binds a row, so
 * setKeyword takes effect on the next bind and does not refresh the list itself. Clicks on content
 * rows find their holder through the item view's tag and pass the position and entity to
 * OnItemListener, which can also adjust each row after it is bound.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LimitSingleLineLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DefaultNewKnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Holds the header placeholder at index 0 followed by the entries; the same list backs the
     * item count, binding and click lookups.
     */
    protected List<KnowledgeNewData.KnowledgeNewInfoContentEntity> mList = new ArrayList<>();
    protected String mController;
    protected String mCarSeries;
    protected String mVehicleModel;
    /**
     * Starts empty, and every string contains the empty string, so until setKeyword is called each
     * row with a title shows its tags and no title is highlighted.
     */
    protected String mKeyword = "";

    protected OnItemListener onItemListener;

    /**
     * Returned by getItemViewType for position 0; any other position yields CONTENT_ITEM.
     */
    private final int TOP_TITLE_ITEM = 0;
    private final int CONTENT_ITEM = 1;

    /**
     * Resolves the three field prefixes once; each content holder receives them through
     * initResources and puts them before its values.
     */
    public DefaultNewKnowledgeAdapter(Context context) {
        mController = context.getResources().getString(R.string.repository_home_page_controller);
        mCarSeries = context.getResources().getString(R.string.repository_home_page_car_series);
        mVehicleModel = context.getResources().getString(R.string.repository_home_page_vehicle_model);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TOP_TITLE_ITEM){
            // The header layout gets no click listener, so onClick only receives content rows.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repository_title, parent, false);

            return new TopTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_repository_home_page_rv, parent, false);
            // The adapter is the shared listener for every content row; KnowledgeNewViewHolder
            // stores itself as the view's tag so onClick can find the bound position.
            view.setOnClickListener(this);

            return new KnowledgeNewViewHolder(view).initResources(this.mController, this.mCarSeries, this.mVehicleModel);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KnowledgeNewViewHolder) {
            KnowledgeNewViewHolder knowledgeNewViewHolder = (KnowledgeNewViewHolder) holder;
            // Index 0 holds the header placeholder, so the position maps onto mList without an
            // offset.
            KnowledgeNewData.KnowledgeNewInfoContentEntity entity = this.mList.get(position);
            String title = entity.getTitle();
            // An empty title clears whatever title the recycled holder showed before.
            if (!StringUtils.isEmpty(title)) {
                knowledgeNewViewHolder.setTitle(title, mKeyword);
            } else {
                knowledgeNewViewHolder.setTitle("", mKeyword);
            }
            String tag = entity.getTag();

            // Picks one label source in a fixed order. If the title contains the keyword
            // (case-sensitive here), the tags are shown. Otherwise the first of tag, pcode or
            // content that contains it ignoring case is shown. If none matches, the label area is
            // cleared.
            if (!StringUtils.isEmpty(title) && title.contains(mKeyword)){
                knowledgeNewViewHolder.setKeyWord(tag,mKeyword);
            } else {
                String pcode = entity.getPcode();
                String content = entity.getContent();
                // Example: with keyword "ABS" and tag "abs,brake", a title without "ABS" fails the
                // check above, but this one matches because both sides are lowered with
                // Locale.ROOT.
                if (!StringUtils.isEmpty(tag) && tag.toLowerCase(Locale.ROOT).contains(mKeyword.toLowerCase(Locale.ROOT))) {
                    knowledgeNewViewHolder.setKeyWord(tag,mKeyword);
                } else if (!StringUtils.isEmpty(pcode) && pcode.toLowerCase(Locale.ROOT).contains(mKeyword.toLowerCase(Locale.ROOT))) {
                    knowledgeNewViewHolder.setKeyWord(pcode,mKeyword);
                } else if (!StringUtils.isEmpty(content) && content.toLowerCase(Locale.ROOT).contains(mKeyword.toLowerCase(Locale.ROOT))){
                    // Content is shown as a single label, not split on commas.
                    knowledgeNewViewHolder.setContent(content,mKeyword);
                } else {
                    knowledgeNewViewHolder.setKeyWord("",mKeyword);
                }
            }
            // A vehicle configuration replaces series and model, which are hidden as INVISIBLE so
            // the row keeps its layout; otherwise the controller is hidden and series and model
            // are shown with their prefixes even when empty.
            if (!StringUtils.isEmpty(entity.getVehicleConfig())) {
                knowledgeNewViewHolder.setController(entity.getVehicleConfig(), false)
                        .setCarSeries("", true)
                        .setVehicleModel("", true);
            } else {
                knowledgeNewViewHolder.setController("", true)
                        .setCarSeries(entity.getVehicleSeries(), false)
                        .setVehicleModel(entity.getVehicleModel(), false);
            }
            if (onItemListener != null) {
                // Called last so the listener can override anything set above.
                onItemListener.onBindViewHolder(knowledgeNewViewHolder, entity, position);
            }
        } else if (holder instanceof TopTitleViewHolder) {
            TopTitleViewHolder topTitleViewHolder = (TopTitleViewHolder) holder;
            topTitleViewHolder.tvRepositorySearchResultTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Includes the header row, so setList with an empty list yields a count of one.
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemListener != null) {
            // Rows being removed or awaiting layout after a data change report NO_POSITION, and
            // such clicks are dropped.
            int position = ((KnowledgeNewViewHolder) v.getTag()).getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position indexes mList directly because the header occupies index 0 there too.
            onItemListener.onItemClick(position, this.mList.get(position));
        }
    }

    public List<KnowledgeNewData.KnowledgeNewInfoContentEntity> getList() {
        // Returns the live list, header included; changes to it appear only after a notify call.
        return mList;
    }

    /**
     * Takes ownership of the given list and inserts a blank header entity at its index 0. The
     * caller's list is therefore changed and must be mutable. The previous list is cleared first,
     * which also empties any reference obtained from getList, unless that same list is passed: it
     * already holds the header and is shown as it is. With null, the old, now empty list is kept
     * and holds only the header.
     */
    public void setList(List<KnowledgeNewData.KnowledgeNewInfoContentEntity> list) {
        if (list != this.mList) {
            this.mList.clear();
            if (list != null) {
                this.mList = list;
            }
            this.mList.add(0, new KnowledgeNewData.KnowledgeNewInfoContentEntity());
        }
        notifyDataSetChanged();
    }

    public void addList(List<KnowledgeNewData.KnowledgeNewInfoContentEntity> list) {
        // Entries are appended after the header and any earlier entries; if setList was never
        // called, the first appended entry sits at position 0 and is drawn as the header.
        if (list != null) {
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        // Only stores the value; rows already bound keep their old highlighting until they are
        // bound again.
        this.mKeyword = keyword;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.onItemListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever entity sits there.
        if(position == 0){
            return TOP_TITLE_ITEM;
        } else {
            return CONTENT_ITEM;
        }

    }

    public static class TopTitleViewHolder extends RecyclerView.ViewHolder{
        /**
         * Made visible each time the header row is bound.
         */
        private TextView tvRepositorySearchResultTitle;
        public TopTitleViewHolder(@NonNull View itemView) {
            super(itemView);

            tvRepositorySearchResultTitle = itemView.findViewById(R.id.tvRepositorySearchResultTitle);
        }
    }

    /**
     * Holds one content row's views and the three prefixes; every setter returns the holder so
     * calls can be chained.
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
            // Stores the holder as the view's tag; onClick depends on this to recover the
            // position.
            itemView.setTag(this);

            this.hpItemTitle = itemView.findViewById(R.id.tvRepositoryItemTitle);
            this.hpItemController = itemView.findViewById(R.id.tvRepositoryItemController);
            this.hpItemCarSeries = itemView.findViewById(R.id.tvRepositoryItemCarSeries);
            this.hpItemVehicleModel = itemView.findViewById(R.id.tvRepositoryItemVehicleModel);
            this.lslRepositoryKeyWord = itemView.findViewById(R.id.lslRepositoryKeyWord);
        }

        /**
         * Must run before the field setters, which put these strings before their values.
         */
        public KnowledgeNewViewHolder initResources(String controller, String carSeries, String vehicleModel) {
            this.mController = controller;
            this.mCarSeries = carSeries;
            this.mVehicleModel = vehicleModel;
            return this;
        }

        public KnowledgeNewViewHolder setTitle(String title,String keyword){
            if (hpItemTitle != null) {
                SpannableString spannableString = new SpannableString(title);
                // Only the first case-insensitive match is coloured: with title "Brake Pad" and
                // keyword "pad", indexOf gives 6 and the span covers 6 to 9. An empty keyword
                // leaves the title plain.
                if (!StringUtils.isEmpty(keyword) && title.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))){
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                    int index = title.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
                    spannableString.setSpan(colorSpan,index,index+keyword.length(),SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                hpItemTitle.setText(spannableString);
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
         * A null text leaves the current labels in place and an empty one clears them. Otherwise
         * commas split the text into labels, and String.split drops trailing empty parts, so
         * "a,b," gives two labels.
         */
        public KnowledgeNewViewHolder setKeyWord(String text,String keyword){
            if (text != null) {
                //标签显示
                lslRepositoryKeyWord.removeAllViews();
                if (!TextUtils.isEmpty(text)) {
                    String[] strings = text.split(",");
                    ArrayList<String> labels = new ArrayList<>();
                    Collections.addAll(labels, strings);
                    lslRepositoryKeyWord.setIsSingleLine(true);
                    lslRepositoryKeyWord.setSpanText(keyword,Color.RED);
                    lslRepositoryKeyWord.setLabels(labels,false);
                }
            }
            return this;
        }

        /**
         * Follows the same null and empty rules as setKeyWord, but the whole text becomes one
         * label, commas included.
         */
        public KnowledgeNewViewHolder setContent(String text,String keyword){
            if (text != null){
                lslRepositoryKeyWord.removeAllViews();
                if (!TextUtils.isEmpty(text)) {
                    ArrayList<String> labels = new ArrayList<>();
                    labels.add(text);
                    lslRepositoryKeyWord.setIsSingleLine(true);
                    lslRepositoryKeyWord.setSpanText(keyword,Color.RED);
                    lslRepositoryKeyWord.setLabels(labels,false);
                }
            }
            return this;
        }

        /**
         * Empty text with gone true makes the view INVISIBLE, which keeps its space. Otherwise the
         * view shows the prefix, a space, then the text or a single blank: prefix "P" and text
         * "A3" give "P A3", and empty text gives "P  ".
         */
        protected KnowledgeNewViewHolder setText(TextView textView, String text, String unit, boolean gone) {
            if (textView != null) {
                boolean isEmpty = TextUtils.isEmpty(text);
                if (gone && isEmpty) {
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("%s %s", unit, isEmpty ? " " : text));
                }
            }
            return this;
        }
    }

    /**
     * onItemClick must be implemented; onBindViewHolder is an optional hook that runs after each
     * content row is bound.
     */
    public abstract static class OnItemListener {
        protected abstract void onItemClick(int position, KnowledgeNewData.KnowledgeNewInfoContentEntity item);

        protected void onBindViewHolder(KnowledgeNewViewHolder viewHolder, KnowledgeNewData.KnowledgeNewInfoContentEntity item, int position) {
        }
    }
}
