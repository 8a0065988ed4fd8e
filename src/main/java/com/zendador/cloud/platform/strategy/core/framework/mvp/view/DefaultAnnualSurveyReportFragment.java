package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * The annual survey report: the report the check page (or the car info form, for a vehicle that failed
 * before the check) hands over as "reportJson", each check's verdict as the report computes it, the
 * ECUs read and the overall result. Its button closes the report.
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultAnnualSurveyReportFragment extends BaseRemoteFragment<DefaultPresenter.Default, AnnualSurveyReportDataModel> {

    public static final int LAYOUT_ID = R.layout.fragment_default_annual_survey_report;

    @RouterParam("reportJson")
    protected String reportJson;

    protected AnnualSurveyReportDataModel report;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
        report = reportJson == null ? null : GsonHelper.fromJson(reportJson, AnnualSurveyReportDataModel.class);
        if (report == null) report = new AnnualSurveyReportDataModel();
    }

    public AnnualSurveyReportDataModel getReport() {
        return report;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.title_annual_survey_report);
    }

    @Override
    protected int onBindContentLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        AnnualSurveyReportDataModel r = report;
        ((TextView) view.findViewById(R.id.tv_report_creator)).setText(getString(R.string.text_annual_survey_report_creator, r.getCreator()));
        ((TextView) view.findViewById(R.id.tv_report_time)).setText(getString(R.string.text_annual_survey_report_time, r.getCreateTime() == null ? "" : r.getCreateTime()));
        ((TextView) view.findViewById(R.id.tv_report_vin)).setText(getString(R.string.text_annual_survey_report_vin, r.getVin() == null ? "" : r.getVin()));
        ((TextView) view.findViewById(R.id.tv_report_vehicle)).setText(getString(R.string.text_annual_survey_report_vehicle,
                getResources().getStringArray(R.array.annual_survey_car_types)[r.getCarType() == 1 ? 1 : 0],
                getResources().getStringArray(R.array.annual_survey_fuel_types)[r.getFuelType() == 1 ? 1 : 0]));

        // each check as the report computes it, in the order of the CSV report
        LinearLayout items = view.findViewById(R.id.ll_report_items);
        String[] names = getResources().getStringArray(R.array.annual_survey_report_items);
        boolean[] passed = {r.ecuCheck(), r.vinCheck(), r.isObdChecked(), r.obdDtcInfoCheck(),
                r.isObdDiagnosticConnected(), r.obdDTCLightCheck(), r.readyStateCheck()};
        for (int i = 0; i < names.length; i++) {
            items.addView(row(names[i] + "  " + getString(passed[i] ? R.string.text_annual_survey_qualified : R.string.text_annual_survey_unqualified),
                    passed[i] ? "#2E7D32" : "#C62828"));
        }

        LinearLayout ecus = view.findViewById(R.id.ll_report_ecus);
        for (EcuSummary ecu : r.getEcuList()) {
            ecus.addView(row(getString(R.string.text_annual_survey_report_ecu, ecu.getName(), ecu.getModel(),
                    ecu.getCalId() == null ? "-" : ecu.getCalId(), ecu.getCvn() == null ? "-" : ecu.getCvn()), "#212121"));
        }

        TextView result = view.findViewById(R.id.tv_report_result);
        result.setText(r.isQualified() ? R.string.text_annual_survey_qualified : R.string.text_annual_survey_unqualified);
        ViewCompat.setBackgroundTintList(result, ColorStateList.valueOf(Color.parseColor(r.isQualified() ? "#5EC16E" : "#FD3030")));

        view.findViewById(R.id.bt_report_finish).setOnClickListener(v -> gainActivity().finish());
    }

    private TextView row(String text, String color) {
        TextView row = new TextView(getContext());
        row.setPadding(8, 4, 8, 4);
        row.setTextColor(Color.parseColor(color));
        row.setText(text);
        return row;
    }
}
