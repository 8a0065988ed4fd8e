package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvania.router.Router;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The SDK's DTC screen (route detection$diagnosis$dtc_info) on the engine the ECU switch connected: the box's current codes listed, then cleared on the box. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecDtcInfoActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Test
    public void theBoxsCurrentCodesAreListedAndClearedOnTheBox() {
        FenreTecVehicleEcuSwitchActivityTest.connectTheBoxEngine();
        Intent route = Router.resolve(RuntimeEnvironment.getApplication(), "detection$diagnosis$dtc_info");
        ActivityController<FenreTecDtcInfoActivity> screen = Robolectric.buildActivity(FenreTecDtcInfoActivity.class, route).setup();
        Activity activity = screen.get();
        ListView list = activity.findViewById(R.id.dtc_info_list_view);
        ScreenWait.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<DtcInfoEntity> current = CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos;
        assertEquals(current.size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(current.get(0).code + ":" + current.get(0).content, ((TextView) row.findViewById(R.id.dtc_item_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.dtc_item_icon_fault).getVisibility());

        // Clearing offered (the operations: read, then the clears); the first clear reaches the box.
        clearOffered(activity.getWindow().getDecorView()).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        ScreenWait.await(() -> CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos.isEmpty());
        assertTrue(CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos.isEmpty());
        ScreenWait.close(screen);
    }

    /** The page's view made anew as the screen opens (detached and attached again): the codes are listed in the view on screen. */
    @Test
    public void theCodesAreListedInTheViewMadeAnew() {
        FenreTecVehicleEcuSwitchActivityTest.connectTheBoxEngine();
        Intent route = Router.resolve(RuntimeEnvironment.getApplication(), "detection$diagnosis$dtc_info");
        ActivityController<FenreTecDtcInfoActivity> screen = Robolectric.buildActivity(FenreTecDtcInfoActivity.class, route).setup();
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        Fragment page = fragments.findFragmentById(R.id.fragmentContainer);
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        ListView list = screen.get().findViewById(R.id.dtc_info_list_view);
        ScreenWait.await(() -> list.getCount() > 0);
        assertEquals(CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos.size(), list.getCount());
        ScreenWait.close(screen);
    }

    /** The title bar's operations action (an icon), which a codes screen shows where its codes can be cleared. */
    private static View clearOffered(View view) {
        if (view.getTag() instanceof TitleBar.Action && ((TitleBar.Action) view.getTag()).getText() == null) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clearOffered(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
