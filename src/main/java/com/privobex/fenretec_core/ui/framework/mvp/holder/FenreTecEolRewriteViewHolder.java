/*
 * Shows the details of one EOL rewrite order. The constructor looks up every label and input once
 * from the inflated layout. setEolDetailData then copies the entity's fields into those labels,
 * passing most string values through EntityStringParseUtil.parseStringValue. It also turns the
 * numeric approval status into one of three string resources, and picks the rewrite package name
 * from one of two places in the entity. The two EditText fields are bound here but never filled or
 * read by this class.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderDetailEntity;
import com.privobex.fenretec_core.utils.EntityStringParseUtil;

public class FenreTecEolRewriteViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_eol_rewrite;

    public TextView tv_eol_rewrite_name, tv_eol_rewrite_station, tv_eol_rewrite_apply_time;

    public TextView tv_eol_rewrite_model, tv_eol_rewrite_series, tv_eol_rewrite_ecu_type;

    public TextView tv_eol_rewrite_ecu_model, tv_eol_rewrite_vin, tv_eol_rewrite_status;

    public TextView tv_eol_rewrite_rewrite_package, tv_eol_rewrite_approve_valid_time;

    public TextView tv_eol_rewrite_approve_rewrite_count, tv_eol_rewrite_approver;

    public TextView tv_eol_rewrite_approver_phone, tv_eol_rewrite_approve_time;

    public EditText et_eol_rewrite_approve_vin, et_eol_rewrite_check_vin;

    /**
     * These status codes are the case labels of the switch in setEolDetailData. Each is a final
     * primitive with a constant initializer, so it counts as a compile-time constant, which a case
     * label needs even without static. Only APPROVED is visible outside the class.
     */
    private final int UN_APPROVE = 0;

    private final int REFUSE_APPROVE = -1;

    public final int APPROVED = 1;

    /**
     * Every id looked up here must exist in fragment_eol_rewrite, or the field stays null and the
     * later setText calls fail. The name field is bound to the id tv_eol_rewrite_user_name, not to
     * an id that matches its own name.
     */
    public FenreTecEolRewriteViewHolder(View itemView) {
        super(itemView);
        tv_eol_rewrite_name = itemView.findViewById(R.id.tv_eol_rewrite_user_name);
        tv_eol_rewrite_station = itemView.findViewById(R.id.tv_eol_rewrite_station);
        tv_eol_rewrite_apply_time = itemView.findViewById(R.id.tv_eol_rewrite_apply_time);

        tv_eol_rewrite_model = itemView.findViewById(R.id.tv_eol_rewrite_model);
        tv_eol_rewrite_series = itemView.findViewById(R.id.tv_eol_rewrite_series);
        tv_eol_rewrite_ecu_type = itemView.findViewById(R.id.tv_eol_rewrite_ecu_type);

        tv_eol_rewrite_ecu_model = itemView.findViewById(R.id.tv_eol_rewrite_ecu_model);
        tv_eol_rewrite_vin = itemView.findViewById(R.id.tv_eol_rewrite_vin);
        tv_eol_rewrite_status = itemView.findViewById(R.id.tv_eol_rewrite_status);

        tv_eol_rewrite_rewrite_package = itemView.findViewById(R.id.tv_eol_rewrite_rewrite_package);
        tv_eol_rewrite_approve_valid_time = itemView.findViewById(R.id.tv_eol_rewrite_approve_valid_time);
        tv_eol_rewrite_approve_rewrite_count = itemView.findViewById(R.id.tv_eol_rewrite_approve_rewrite_count);

        tv_eol_rewrite_approver = itemView.findViewById(R.id.tv_eol_rewrite_approver);
        tv_eol_rewrite_approver_phone = itemView.findViewById(R.id.tv_eol_rewrite_approver_phone);
        tv_eol_rewrite_approve_time = itemView.findViewById(R.id.tv_eol_rewrite_approve_time);

        et_eol_rewrite_approve_vin = itemView.findViewById(R.id.et_eol_rewrite_approve_vin);
        et_eol_rewrite_check_vin = itemView.findViewById(R.id.et_eol_rewrite_check_vin);
    }

    /**
     * The entity must be non-null, because every line below dereferences it. Calling this again
     * rebinds all labels, so a holder can show another order without being rebuilt.
     */
    public void setEolDetailData(EolOrderDetailEntity eolOrderDetailEntity) {
        tv_eol_rewrite_name.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getApplicantRealName()));
        tv_eol_rewrite_apply_time.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getCtime()));
        tv_eol_rewrite_station.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getApplicantStation()));
        tv_eol_rewrite_series.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getVehicleSeries()));
        tv_eol_rewrite_model.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getVehicleModel()));
        tv_eol_rewrite_ecu_type.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getEcuSeries()));
        tv_eol_rewrite_ecu_model.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getEcuModel()));
        tv_eol_rewrite_vin.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getVin()));
        // A status of 0, -1 or 1 picks unreviewed, refused or already-passed text. Any other value
        // matches no case, so the status label keeps whatever text it already had.
        switch (eolOrderDetailEntity.getApprovalStatus()) {
            case UN_APPROVE:
                tv_eol_rewrite_status.setText(R.string.unreviewed);
                break;
            case REFUSE_APPROVE:
                tv_eol_rewrite_status.setText(R.string.refused);
                break;
            case APPROVED:
                tv_eol_rewrite_status.setText(R.string.already_passed);
                break;
        }
        // The label is cleared first so an old package name cannot stay on screen when neither
        // branch below finds a file name.
        tv_eol_rewrite_rewrite_package.setText("");
        // A non-empty file name on the order comes first. For example, if getFileName() is empty
        // but the license has an EOL file named X, the second branch shows X. If the license or
        // its EOL file is null, the label stays empty.
        if (!StringUtils.isEmpty(eolOrderDetailEntity.getFileName())) {
            tv_eol_rewrite_rewrite_package.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getFileName()));
        } else if (eolOrderDetailEntity.getLicense() != null) {
            if (eolOrderDetailEntity.getLicense().getEolFile() != null) {
                tv_eol_rewrite_rewrite_package.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getLicense().getEolFile().getFileName()));
            }
        }
        tv_eol_rewrite_approve_valid_time.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getApprovalValidDate()));
        // The rewrite count is converted with String.valueOf rather than parseStringValue, so a
        // count of 3 is shown as the text "3".
        tv_eol_rewrite_approve_rewrite_count.setText(String.valueOf(eolOrderDetailEntity.getApprovalRewriteTimes()));
        tv_eol_rewrite_approver.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getApproverUserName()));
        // The approver phone label is filled from a literal passed to parseStringValue, not from
        // any field of the entity.
        tv_eol_rewrite_approver_phone.setText(EntityStringParseUtil.parseStringValue(""));

        tv_eol_rewrite_approve_time.setText(EntityStringParseUtil.parseStringValue(eolOrderDetailEntity.getApprovalDate()));

    }
}
