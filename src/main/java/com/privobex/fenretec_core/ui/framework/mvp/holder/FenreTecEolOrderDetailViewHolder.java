/*
 * Fills a read-only detail page of one EOL order from an EolOrderDetailEntity. setOrderDetail
 * writes the applicant, application time, ECU series and model, vehicle model, VIN, requested
 * validity and rewrite count. It then maps the approval status to a label. A refused order also
 * shows the refusal-reason row and hides the rewrite package, approved validity and approved
 * rewrite-count rows. Text values pass through EntityStringParseUtil.parseStringValue and counts
 * through String.valueOf. The rewrite package name comes from the order's own file name, falling
 * back to the license's EOL file name.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderDetailEntity;
import com.privobex.fenretec_core.utils.EntityStringParseUtil;

public class FenreTecEolOrderDetailViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_eol_order_detail;
    /**
     * These final int fields are initialised with constant expressions, which makes them constant
     * variables; that is what lets them serve as case labels in setOrderDetail.
     */
    private final int UN_APPROVE = 0;//未被审批 待审批
    private final int REFUSE_APPROVE = -1;//拒绝审批 已拒绝
    /**
     * Unlike the two other status codes, this one is public.
     */
    public final int APPROVED = 1;//已被审批 已通过

    /**
     * The views are public fields so the owning screen can reach them directly.
     */
    public TextView tv_order_detail_name;
    public TextView tv_order_detail_phone;
    public TextView tv_order_detail_apply_time;
    public TextView tv_order_detail_ecu_type;
    public TextView tv_order_detail_ecu_model;
    public TextView tv_order_detail_model;
    public TextView tv_order_detail_vin;
    public TextView tv_order_detail_valid_time;
    public TextView tv_order_detail_rewrite_count;
    public TextView tv_order_detail_status;
    public LinearLayout ll_order_detail_rewrite_package;
    public TextView tv_order_detail_rewrite_package;
    public LinearLayout ll_order_detail_approve_valid_time;
    public TextView tv_order_detail_approve_valid_time;
    public LinearLayout ll_order_detail_approve_rewrite_count;
    public TextView tv_order_detail_approve_rewrite_count;
    public TextView tv_order_detail_approver;
    public TextView tv_order_detail_approver_phone;
    public TextView tv_order_detail_approve_time;
    public TextView tv_order_detail_approve_type;
    public LinearLayout ll_order_detail_refusal_reason;
    public TextView tv_order_detail_refusal_reason;

    public FenreTecEolOrderDetailViewHolder(View contentView) {
        super(contentView);
        tv_order_detail_name = contentView.findViewById(R.id.tv_order_detail_name);
        tv_order_detail_phone = contentView.findViewById(R.id.tv_order_detail_phone);
        tv_order_detail_apply_time = contentView.findViewById(R.id.tv_order_detail_apply_time);
        tv_order_detail_ecu_type = contentView.findViewById(R.id.tv_order_detail_ecu_type);
        tv_order_detail_ecu_model = contentView.findViewById(R.id.tv_order_detail_ecu_model);
        tv_order_detail_model = contentView.findViewById(R.id.tv_order_detail_model);
        tv_order_detail_vin = contentView.findViewById(R.id.tv_order_detail_vin);
        tv_order_detail_valid_time = contentView.findViewById(R.id.tv_order_detail_valid_time);
        tv_order_detail_rewrite_count = contentView.findViewById(R.id.tv_order_detail_rewrite_count);
        tv_order_detail_status = contentView.findViewById(R.id.tv_order_detail_status);
        tv_order_detail_rewrite_package = contentView.findViewById(R.id.tv_order_detail_rewrite_package);
        tv_order_detail_approve_valid_time = contentView.findViewById(R.id.tv_order_detail_approve_valid_time);
        tv_order_detail_approve_rewrite_count = contentView.findViewById(R.id.tv_order_detail_approve_rewrite_count);
        tv_order_detail_approver = contentView.findViewById(R.id.tv_order_detail_approver);
        tv_order_detail_approver_phone = contentView.findViewById(R.id.tv_order_detail_approver_phone);
        tv_order_detail_approve_time = contentView.findViewById(R.id.tv_order_detail_approve_time);
        tv_order_detail_approve_type = contentView.findViewById(R.id.tv_order_detail_approve_type);
        tv_order_detail_refusal_reason = contentView.findViewById(R.id.tv_order_detail_refusal_reason);
        // The row containers below are toggled by approval status in setOrderDetail.
        ll_order_detail_rewrite_package = contentView.findViewById(R.id.ll_order_detail_rewrite_package);
        ll_order_detail_approve_valid_time = contentView.findViewById(R.id.ll_order_detail_approve_valid_time);
        ll_order_detail_approve_rewrite_count = contentView.findViewById(R.id.ll_order_detail_approve_rewrite_count);
        ll_order_detail_refusal_reason = contentView.findViewById(R.id.ll_order_detail_refusal_reason);
    }

    /**
     * The entity must be non-null, since it is dereferenced at once. Visibility is only changed
     * for the refused status; for the other statuses each row keeps the visibility the layout or
     * an earlier call left.
     */
    public void setOrderDetail(EolOrderDetailEntity eolOrderDetail) {
        tv_order_detail_name.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getApplicantRealName()));
        tv_order_detail_phone.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getApplicantPhone()));
        tv_order_detail_apply_time.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getCtime()));
        tv_order_detail_ecu_type.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getEcuSeries()));
        tv_order_detail_ecu_model.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getEcuModel()));
        tv_order_detail_model.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getVehicleModel()));
        tv_order_detail_vin.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getVin()));

        tv_order_detail_valid_time.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getApplyValidDate()));
        // Counts are converted with String.valueOf, not parseStringValue, so a count of 3 shows as
        // "3".
        tv_order_detail_rewrite_count.setText(String.valueOf(eolOrderDetail.getApplyRewriteTimes()));
        // A status matching none of the three codes leaves the status text and every row's
        // visibility unchanged.
        switch (eolOrderDetail.getApprovalStatus()) {
            case UN_APPROVE:
                tv_order_detail_status.setText(R.string.unreviewed);
                break;
            case REFUSE_APPROVE:
                tv_order_detail_status.setText(R.string.refused);
                ll_order_detail_refusal_reason.setVisibility(View.VISIBLE);
                ll_order_detail_rewrite_package.setVisibility(View.GONE);
                ll_order_detail_approve_valid_time.setVisibility(View.GONE);
                ll_order_detail_approve_rewrite_count.setVisibility(View.GONE);
                break;
            case APPROVED:
                tv_order_detail_status.setText(R.string.already_passed);
                break;
        }
        // Cleared first so a reused holder does not keep a previous order's package name when
        // neither source below has one.
        tv_order_detail_rewrite_package.setText("");
        // The order's own file name takes precedence. The license fallback needs both the license
        // and its EOL file to be non-null; otherwise the text stays cleared.
        if (!StringUtils.isEmpty(eolOrderDetail.getFileName())) {
            tv_order_detail_rewrite_package.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getFileName()));
        } else if (eolOrderDetail.getLicense() != null && eolOrderDetail.getLicense().getEolFile() != null) {
            tv_order_detail_rewrite_package.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getLicense().getEolFile().getFileName()));
        }

        // Approved validity and rewrite count are written for every status, even when their rows
        // are hidden.
        tv_order_detail_approve_valid_time.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getApprovalValidDate()));
        tv_order_detail_approve_rewrite_count.setText(String.valueOf(eolOrderDetail.getApprovalRewriteTimes()));

        tv_order_detail_approver.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getApproverUserName()));
        // The approver phone is filled from a fixed literal rather than from the entity.
        tv_order_detail_approver_phone.setText(EntityStringParseUtil.parseStringValue(""));
        tv_order_detail_approve_time.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getApprovalDate()));
        // The approval type is a fixed text and does not depend on the entity.
        tv_order_detail_approve_type.setText(EntityStringParseUtil.parseStringValue("手动审批"));
        // The refusal reason is written for every status, but its row is only made visible in the
        // refused case.
        tv_order_detail_refusal_reason.setText(EntityStringParseUtil.parseStringValue(eolOrderDetail.getRefuseReason()));
    }
}
