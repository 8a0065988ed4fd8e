/*
 * Feeds a RecyclerView with solution-type rows, each showing a bean's name, its selected state on
 * the name view, and its total. Callers fill the rows with setList or addList and drive selection
 * through setSelectPosition, which stores a target row and arms a one-shot toggle. The next bind
 * of that row consumes the toggle, and the optional refresh listener then hears the row's new
 * state. Taps on a row's name view are passed by layout position to the click listener, and
 * selection is left to the caller.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel.SolutionTypeBean;

import java.util.ArrayList;
import java.util.List;

public class DefaultDtcInfoSolutionTypeListPageAdapterBackup extends RecyclerView.Adapter<DefaultDtcInfoSolutionTypeListPageAdapterBackup.RepositoryViewHolderRV>{
    /**
     * Starts empty so getItemCount works before any data arrives; setList may replace it with
     * null, in which case the count is zero and addList builds a fresh list.
     */
    List<SolutionTypeBean> list = new ArrayList<>();
    protected DefaultDtcInfoSolutionTypeListPageAdapter.OnRVItemClickListener mClickListener;
    /**
     * Row to toggle on the next bind; -1 matches no row, so every bound row is cleared.
     */
    protected int mSelectePosition = -1;
    /**
     * Set by each setSelectPosition call and reset by the first bind of the selected row, so
     * calling setSelectPosition(2) twice turns row 2 on and then off again.
     */
    private boolean mSelectToggle = false;
    protected DefaultDtcInfoSolutionTypeListPageAdapter.OnRefreshFinishListener listener;

    /**
     * Keeps the caller's list object itself, so later changes to that list show up after the next
     * refresh.
     */
    public void setList(List<SolutionTypeBean> bn){
        this.list = bn;
        notifyDataSetChanged();
    }

    public void addList(List<SolutionTypeBean> bn){
        if(bn!=null) {
            if(this.list == null) {
                this.list = new ArrayList<>();
            }
            this.list.addAll(bn);
            notifyDataSetChanged();
        }
    }

    public List<SolutionTypeBean> getAdapterList() {
        return list;
    }

    @Override
    public RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dtcinfo_solution_type, parent, false);
        return new RepositoryViewHolderRV(view);
    }

    @Override
    public void onBindViewHolder(RepositoryViewHolderRV holder, int position) {
        SolutionTypeBean bn = list.get(position);
        // Binding the selected row flips its isSelected flag once after each setSelectPosition
        // call; later rebinds keep it. The listener receives the new state. All other rows are cleared.
        if(mSelectePosition == position){
            if(mSelectToggle){
                mSelectToggle = false;
                bn.isSelected = !bn.isSelected;
                if(listener != null){
                    listener.onListener(position, bn.isSelected);
                }
            }
        } else{
            // Clearing every other row on bind means at most one row shows as selected, even if
            // beans arrive already marked.
            bn.isSelected = false;
        }
        if(bn!=null){
            holder.text_solution_type.setText(bn.name);
            holder.text_solution_type.setSelected(bn.isSelected);
            holder.text_solution_num.setText(String.valueOf(bn.total));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setSelectPosition(int position){
        mSelectePosition = position;
        mSelectToggle = true;
        notifyDataSetChanged();
    }

    /**
     * Same as the one-argument form, but also stores the listener that bind calls with the toggled
     * state; the listener stays in place for later calls.
     */
    public void setSelectPosition(int position, DefaultDtcInfoSolutionTypeListPageAdapter.OnRefreshFinishListener listener){
        mSelectePosition = position;
        mSelectToggle = true;
        notifyDataSetChanged();
        this.listener = listener;
    }

    /**
     * Only resets the target and does not refresh, so rows keep their look until their next bind,
     * where each one is cleared.
     */
    public void resertSelectPosition(){
            mSelectePosition = -1;
    }

    public void setRvItemClickListerner(DefaultDtcInfoSolutionTypeListPageAdapter.OnRVItemClickListener listerner){
        this.mClickListener = listerner;
    }

    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {

        protected final TextView text_solution_type;
        protected final TextView text_solution_num;
        protected Context context;

        public RepositoryViewHolderRV(View item) {
            super(item);
            context = item.getContext();
            text_solution_type =  item.findViewById(R.id.text_solution_type);
            text_solution_num = item.findViewById(R.id.text_solution_num);

            text_solution_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickListener != null){
                        // getLayoutPosition gives the row as currently drawn, which can differ
                        // from the adapter position while an update is pending.
                        mClickListener.onclick(getLayoutPosition());
                    }
                }
            });
        }

    }

    public interface OnRVItemClickListener {
        void onclick(int position);
    }

    public interface OnRefreshFinishListener {
        void onListener(int position, boolean isLoadMoreFinish);
    }

}
