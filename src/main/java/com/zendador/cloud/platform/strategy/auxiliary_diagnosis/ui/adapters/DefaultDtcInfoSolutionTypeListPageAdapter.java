/*
 * Shows knowledge types as selectable rows, each with a name and a total count. A caller requests
 * a selection with setSelectPosition. The next bind of that row flips its isSelected flag and
 * reports the new state to the OnRefreshFinishListener, and every other row has its flag cleared
 * as it binds. Taps on a row's name are passed by layout position to the separate
 * OnRVItemClickListener.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class DefaultDtcInfoSolutionTypeListPageAdapter extends RecyclerView.Adapter<DefaultDtcInfoSolutionTypeListPageAdapter.RepositoryViewHolderRV> {
    protected OnRefreshFinishListener listener;

    public interface OnRefreshFinishListener{
        void onListener(int position, boolean isSelected);
    }

    List<DefaultStructListKnowledgeTypesEntity> list = new ArrayList<DefaultStructListKnowledgeTypesEntity>();
    /**
     * Index of the requested row, or -1 for none. With -1, every row that binds is cleared.
     */
    protected int mSelectePosition = -1;
    /**
     * True until the selected row has been bound once after a selection request.
     */
    private boolean mSelectPending = false;

    public void setList(List<DefaultStructListKnowledgeTypesEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<DefaultStructListKnowledgeTypesEntity> list) {
        if (null != list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<DefaultStructListKnowledgeTypesEntity> getAdapterList() {
        return list;
    }

    @Override
    public RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_dtcinfo_solution_type, parent, false);
        return new RepositoryViewHolderRV(view);
    }

    @Override
    public void onBindViewHolder(RepositoryViewHolderRV holder, final int position) {
        DefaultStructListKnowledgeTypesEntity bean = list.get(position);
        // The first bind of the selected position after a selection request toggles its state
        if (mSelectePosition == position) {
            if (mSelectPending) {
                mSelectPending = false;
                bean.isSelected = !bean.isSelected;
                if (listener!=null){
                    listener.onListener(position,bean.isSelected);
                }
            }
        } else {
            // Each other row is cleared as it binds, so among rows rebound after a request only
            // the requested one can stay selected.
            bean.isSelected = false;
        }
        if (null != bean) {
            holder.text_solution_type.setText(bean.getName());
            // setSelected lets state-based drawables or colors in the row layout mark the chosen
            // type.
            holder.text_solution_type.setSelected(bean.isSelected);
            holder.text_solution_num.setText(String.valueOf(bean.getTotal()));
        }
    }

    //点击item置为选中状态
    public void setSelectPosition(int position) {
        // Only schedules a full rebind. The toggle and the callback happen when that row is next
        // bound.
        mSelectePosition = position;
        mSelectPending = true;
        notifyDataSetChanged();
    }

    //点击item置为选中状态
    public void setSelectPosition(int position,OnRefreshFinishListener listene) {
        mSelectePosition = position;
        mSelectPending = true;
        notifyDataSetChanged();
        // Stored right after notifyDataSetChanged. Binding runs on a later layout pass, so the new
        // listener is in place when the toggling bind reports.
        listener=listene;
    }

    /**
     * Clears the request without a redraw; rows are cleared as they are next bound.
     */
    public void resertSelectPosition(){
        mSelectePosition=-1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {
        protected final TextView text_solution_type;
        protected final TextView text_solution_num;
        protected Context context;

        public RepositoryViewHolderRV(View itemView) {
            super(itemView);
            context = itemView.getContext();
            text_solution_type = (TextView) itemView.findViewById(R.id.text_solution_type);
            text_solution_num = (TextView) itemView.findViewById(R.id.text_solution_num);
            //点击事件
            text_solution_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // getLayoutPosition gives the row's current index into the adapter's list.
                        mClickListener.onclick(getLayoutPosition());
                    }
                }
            });

        }
    }

    //设置点击事件
    protected OnRVItemClickListener mClickListener;

    public void setRvItemClickListerner(OnRVItemClickListener clickListerner) {
        this.mClickListener = clickListerner;

    }

    //点击的接口
    public interface OnRVItemClickListener {
        void onclick(int position);
    }
}
