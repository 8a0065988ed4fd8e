package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultOneKeyDiagnoseAdapter;

import java.util.List;

/**
 * One-key diagnosis: a sweep while the vehicle's codes are read, then the grid of its assemblies
 * with their code counts and the button to read again.
 */
public class DefaultOneKeyDiagnoseViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_one_key_diagnose;

    public final Button diagnosisButton;
    public final ProgressBar sweepView;
    public final GridView assemblyDtcGridView;
    public final DefaultOneKeyDiagnoseAdapter diagnoseAdapter;

    public DefaultOneKeyDiagnoseViewHolder(View rootView) {
        super(rootView);
        diagnosisButton = rootView.findViewById(R.id.diagnosis_button);
        sweepView = rootView.findViewById(R.id.radar_view);
        assemblyDtcGridView = rootView.findViewById(R.id.assembly_dtc_gridView);
        assemblyDtcGridView.setAdapter(diagnoseAdapter = new DefaultOneKeyDiagnoseAdapter());
        sweepView.setVisibility(View.GONE);
    }

    public void setDtcsData(List<DtcInfoEntity> dtInfos, List<VehicleInfoEntity> vehicleInfo) {
        diagnoseAdapter.setDtInfos(dtInfos, vehicleInfo);
    }

    public void startSweep() {
        sweepView.setVisibility(View.VISIBLE);
        diagnosisButton.setEnabled(false);
        assemblyDtcGridView.setVisibility(View.GONE);
    }

    public void stopSweep() {
        sweepView.setVisibility(View.GONE);
        diagnosisButton.setEnabled(true);
        assemblyDtcGridView.setVisibility(View.VISIBLE);
    }
}
