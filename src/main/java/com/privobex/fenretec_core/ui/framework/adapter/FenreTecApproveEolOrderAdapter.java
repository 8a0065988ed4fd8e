/*
 * RecyclerView adapter for a list of EOL orders, showing apply time, ECU type and model, VIN and a
 * coloured approval status per row. Row taps go to an OnItemSelectListener; in delete mode each
 * row also shows a checkbox whose state is written to the order's selected flag, except that
 * unapproved orders cannot be ticked. The list is held by reference, so callers must call a notify
 * method after changing it.
 */
package com.privobex.fenretec_core.ui.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;

import java.util.List;

public class FenreTecApproveEolOrderAdapter extends RecyclerView.Adapter<FenreTecApproveEolOrderAdapter.ViewHolder> {
    private Context context;
    private List<EolOrderListEntity.ContentDTO> data;
    /**
     * Status codes compared against getApprovalStatus(): 0 unapproved, -1 refused, 1 approved.
     */
    private final int UN_APPROVE = 0;//未审批
    private final int REFUSE_APPROVE = -1;//已拒绝
    private final int APPROVED = 1;//已通过
    private OnItemSelectListener listener;
    /**
     * Public, but assigning it directly does not rebind rows; setDeleteMode refreshes every row
     * through notifyDataSetChanged.
     */
    public boolean isDeleteMode = false;

    public FenreTecApproveEolOrderAdapter(Context context, List<EolOrderListEntity.ContentDTO> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_approve_eol_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int tempPosition) {
        EolOrderListEntity.ContentDTO eolOrderData = data.get(tempPosition);
        holder.tv_item_apply_time.setText("申请时间: " + eolOrderData.getCtime());
        holder.tv_item_ecu_type.setText("控制器单元类型: " + eolOrderData.getEcuSeries());
        holder.tv_item_ecu_model.setText("控制器型号: " + eolOrderData.getEcuModel());
        holder.tv_item_vin.setText("VIN码: " + eolOrderData.getVin());

        // These defaults cover any status other than -1, 0 or 1: such rows read "未审核" with the
        // unapproved background but the primary text colour, while a real 0 gets the red text
        // colour.
        String status = "未审核";
        int approveStatusBg = R.drawable.shape_item_un_approve;
        int approveStatusTextColor = R.color.theme_color_text_primary;
        // For example, status 1 shows "已通过" on the approved shape in the theme primary colour.
        switch (eolOrderData.getApprovalStatus()) {
            case REFUSE_APPROVE://已拒绝
                status = "已拒绝";
                approveStatusBg = R.drawable.shape_item_refuse_approve;
                approveStatusTextColor = R.color.theme_color_text_primary;
                break;
            case UN_APPROVE://未审核
                status = "未审核";
                approveStatusBg = R.drawable.shape_item_un_approve;
                approveStatusTextColor = R.color.navigation_menu_red;
                break;
            case APPROVED://已通过
                status = "已通过";
                approveStatusBg = R.drawable.shape_item_approved;
                approveStatusTextColor = R.color.theme_color_primary;
                break;
        }
        holder.tv_item_approve_status.setBackgroundResource(approveStatusBg);
        holder.tv_item_approve_status.setTextColor(ContextCompat.getColor(context, approveStatusTextColor));
        holder.tv_item_approve_status.setText(status);

        // A new click listener is set on each bind so a recycled row reports the order it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onSelect(eolOrderData);
        });

        if (isDeleteMode) {
            // Cleared first so setting the checked state of a recycled row does not fire the
            // listener of the order it showed before.
            holder.cb_item_eol_order.setOnCheckedChangeListener(null);
            holder.cb_item_eol_order.setVisibility(View.VISIBLE);
            holder.cb_item_eol_order.setChecked(eolOrderData.isSelected());
            holder.cb_item_eol_order.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Looks up the order by the position captured at bind time.
                    EolOrderListEntity.ContentDTO contentDTO = data.get(tempPosition);
                    // Ticking an unapproved order unchecks the box again; that setChecked(false)
                    // re-enters this listener with isChecked false, which reaches the else branch
                    // and stores selected = false. Unticking is always stored.
                    if (contentDTO.getApprovalStatus() == UN_APPROVE && isChecked) {//未审核的数据不允许删除
                        holder.cb_item_eol_order.setChecked(false);
                    } else {
                        contentDTO.setSelected(isChecked);
                    }
                }
            });
        } else {
            // Hidden checkboxes keep the orders' selected flags, so switching delete mode back on
            // shows the earlier ticks.
            holder.cb_item_eol_order.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public interface OnItemSelectListener {
        void onSelect(EolOrderListEntity.ContentDTO data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_apply_time;
        private TextView tv_item_approve_status;
        private TextView tv_item_ecu_type;
        private TextView tv_item_ecu_model;
        private TextView tv_item_vin;
        private CheckBox cb_item_eol_order;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cb_item_eol_order = (CheckBox) itemView.findViewById(R.id.cb_item_eol_order);
            tv_item_apply_time = (TextView) itemView.findViewById(R.id.tv_item_apply_time);
            tv_item_ecu_type = (TextView) itemView.findViewById(R.id.tv_item_ecu_type);
            tv_item_ecu_model = (TextView) itemView.findViewById(R.id.tv_item_ecu_model);
            tv_item_vin = (TextView) itemView.findViewById(R.id.tv_item_vin);
            tv_item_approve_status = (TextView) itemView.findViewById(R.id.tv_item_approve_status);
        }
    }
}
