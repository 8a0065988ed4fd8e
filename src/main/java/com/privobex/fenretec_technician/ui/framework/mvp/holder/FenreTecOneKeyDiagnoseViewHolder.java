/*
 * Binds the one-key diagnosis screen and switches it between two states. In the scanning state the
 * radar and the bouncing icon loader run and the result area is hidden. In the results state the
 * diagnosis layout and the fault-code grid are shown. The grid's adapter is created here and
 * filled through setDtcsData, and nothing animates until startSweep is called.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.BounceLoadingView;
import com.zendador.cloud.platform.strategy.core.kit.widget.RadarView;
import com.privobex.fenretec_technician.ui.adapter.FenreTecOneKeyDiagnoseAdapter;

import java.util.List;

public class FenreTecOneKeyDiagnoseViewHolder extends ViewHolder{
    /**
     * The layout and view ids come from the strategy core R class, not from this module's own
     * resources.
     */
    public final static int LAYOUT_ID = R.layout.fragment_onekey_diagnose_home;

    public final LinearLayout diagnosisLayout;
    public final Button diagnosisButton;
    public final LinearLayout radarLayout;
    public final RadarView radarView;
    public final RelativeLayout contentLayout;
    public final BounceLoadingView assembltLoadingView;
    public final GridView assemblyDtcGridView;

    public FenreTecOneKeyDiagnoseAdapter diagnoseAdapter ;

    public FenreTecOneKeyDiagnoseViewHolder(View rootView) {
        super(rootView);
        this.diagnosisLayout = rootView.findViewById(R.id.diagnosis_layout);
        this.diagnosisButton = rootView.findViewById(R.id.diagnosis_button);
        this.radarLayout = rootView.findViewById(R.id.radar_layout);
        this.radarView = rootView.findViewById(R.id.radar_view);
        this.contentLayout = rootView.findViewById(R.id.content_layout);
        this.assembltLoadingView = rootView.findViewById(R.id.assembly_loading_view);
        this.assemblyDtcGridView = rootView.findViewById(R.id.assembly_dtc_gridView);

        // The adapter is kept in a field so that setDtcsData feeds the same grid later.
        assemblyDtcGridView.setAdapter(diagnoseAdapter = new FenreTecOneKeyDiagnoseAdapter());
        // Initial state: the radar area is visible but idle, and the loader, the diagnosis layout
        // and the grid are hidden.
        diagnosisLayout.setVisibility(View.GONE);
        radarLayout.setVisibility(View.VISIBLE);
        assembltLoadingView.setVisibility(View.GONE);
        assemblyDtcGridView.setVisibility(View.GONE);

        assembltLoadingView.setDuration(1500);
        // Five icons are added to the loader here, before any start call.
        assembltLoadingView.addBitmap(R.drawable.icon_one_key_abs);
        assembltLoadingView.addBitmap(R.drawable.icon_one_key_bcm);
        assembltLoadingView.addBitmap(R.drawable.icon_one_key_engine);
        assembltLoadingView.addBitmap(R.drawable.icon_one_key_exhaustprocessor);
        assembltLoadingView.addBitmap(R.drawable.icon_one_key_recorder);
    }

    /**
     * Both lists go to the adapter; the grid only shows them once stopSweep makes it visible.
     */
    public void setDtcsData(List<DtcInfoEntity> dtInfos, List<VehicleInfoEntity> vehicleInfo) {
        diagnoseAdapter.setDtInfos(dtInfos, vehicleInfo);
    }

    /**
     * The scanning views are shown and the results hidden before both animations start.
     */
    public void startSweep() {
        radarLayout.setVisibility(View.VISIBLE);
        assembltLoadingView.setVisibility(View.VISIBLE);
        diagnosisLayout.setVisibility(View.GONE);
        assemblyDtcGridView.setVisibility(View.GONE);
        radarView.startSweep();
        assembltLoadingView.start();
    }

    /**
     * Does the reverse of startSweep: it hides the scanning views, reveals the diagnosis layout
     * and grid, then stops both animations.
     */
    public void stopSweep() {
        radarLayout.setVisibility(View.GONE);
        assembltLoadingView.setVisibility(View.GONE);
        diagnosisLayout.setVisibility(View.VISIBLE);
        assemblyDtcGridView.setVisibility(View.VISIBLE);

        radarView.stopSweep();
        assembltLoadingView.stop();
    }
}
