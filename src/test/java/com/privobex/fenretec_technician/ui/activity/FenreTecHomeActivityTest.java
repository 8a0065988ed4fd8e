package com.privobex.fenretec_technician.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenretec.tshop.diagnosis.DiagnosisUtil;
import com.fenretec.tshop.diagnosis.DiagnosisUtilTest;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_technician.R;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;

import com.privobex.fenretec_sdk.FenreTecSdkSetup;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The SDK's technician home: the box's vehicles offered by series then model, no connect before they are picked, and the exit asked for. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecHomeActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @After
    public void dropTheWorkOrders() {
        // The business database outlives a test: no work orders left for the next.
        WorkOrderInfoTableDao.get().delete(WorkOrderInfoTableDao.get().query());
    }

    public static void pickFirst(TextView field) {
        // The list comes once the box's vehicles are read; until then a tap only says there is none.
        BoxJobs.await(() -> {
            field.performClick();
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_string_spinner);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_string_spinner).performClick();
    }

    @Test
    public void theBoxVehicleIsChosenBySeriesThenModelAndBackAsksBeforeClosing() {
        // The exit's warning sound (the stand-in player knows no media of its own).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        List<VehicleInfoEntity> vehicles = CarBoxManager.getInstance().getAssistantAction().getVehicleInfoList().execute();

        WorkOrderInfoTableDao.get().delete(WorkOrderInfoTableDao.get().query());
        FenreTecHomeActivity home = Robolectric.buildActivity(FenreTecHomeActivity.class).setup().get();
        // The technician's session gets its work order as the home opens.
        assertEquals(1, WorkOrderInfoTableDao.get().query().size());
        TextView series = home.findViewById(R.id.tv_home_series);
        TextView model = home.findViewById(R.id.tv_home_model);
        pickFirst(series);
        assertEquals(vehicles.get(0).vehicleSeries, series.getText().toString());
        pickFirst(model);
        assertEquals(vehicles.get(0).vehicleModel, model.getText().toString());

        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.home_app_exit_tips_message), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theBoxIsNotConnectedUntilAVehicleIsPicked() {
        DiagnosisUtil.orderDiagnosis(DiagnosisUtilTest.USER, DiagnosisUtilTest.VIN);
        FenreTecHomeActivity home = Robolectric.buildActivity(FenreTecHomeActivity.class, FenreTecSdkSetup.nextScreen()).setup().get();
        home.findViewById(R.id.ll_box_connect).performClick();
        assertEquals("请选择车型信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("H系列", FenreTecInfoUtil.get().series);   // the order's vehicle kept
        assertEquals("H7", FenreTecInfoUtil.get().model);
    }
}
