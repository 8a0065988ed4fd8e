package com.zendador.cloud.platform.vhg.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.standin.DiagVhgEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGBasicInfoControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCarBoxControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGDtcInfoControllerImpl;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The VHG's diagnosis screens as the menu opens them (no extras), showing what the vehicle's VHG read. */
@RunWith(RobolectricTestRunner.class)
public class VhgDiagnosisScreensTest {

    // the loaders it registers (the VHG's controllers) are not left to the later tests
    @Rule
    public final TestRule controllers = FenreTecSdkSetup.controllersKept();

    /** The VHG's controllers under the names the VhgTechnician loader gives them. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("carBoxController", new DefaultVHGCarBoxControllerImpl());
            options.addSupport("productBasicInfoController", new DefaultVHGBasicInfoControllerImpl());
            options.addSupport("dtcController", new DefaultVHGDtcInfoControllerImpl());
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        // The SDK's data folders (the screens' readings are recorded there), as its file tree init sets them.
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "rxd"));
        new DiagVhgEndpoints().run();
        DiagnosisCloudServer.get().reset();
        Knife.registerKnifeLoader(Loader.class);
        VHGCacheManager.getInstance().setVin("LZZ1CLVB8JD100002").setMcode("VHG-8801");
        // The ECU connected through the VHG: its current codes (A) and history codes (D).
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setDtcStyle("A|A,D|D");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
    }

    @Test
    public void theBasicInfoScreenListsWhatTheVhgRead() {
        DiagVhgEndpoints.setBasicInfo("VHG-8801", "[{\"code\":\"1\",\"name\":\"VIN\",\"value\":\"LZZ1CLVB8JD100002\"},"
                + "{\"code\":\"2\",\"name\":\"Software\",\"value\":\"WP10-2.1\"}]");
        DefaultVHGBasicInfoActivity screen = Robolectric.buildActivity(DefaultVHGBasicInfoActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.basic_content_listView);
        ScreenWait.await(200, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        FormSimpleItemView row = (FormSimpleItemView) list.getAdapter().getView(1, null, list);
        assertEquals("Software", row.getItemNameView().getText().toString());
        assertEquals("WP10-2.1", row.getItemValueView().getText().toString());
    }

    @Test
    public void theDtcScreenListsTheCurrentCodesTheVhgRead() {
        DiagVhgEndpoints.setFaultCodes("VHG-8801", DtcType.A.ordinal(),
                "[{\"id\":\"1\",\"code\":\"P0087\",\"content\":\"Fuel rail pressure too low\"}]");
        DiagVhgEndpoints.setFaultCodes("VHG-8801", DtcType.D.ordinal(),
                "[{\"id\":\"2\",\"code\":\"P0299\",\"content\":\"Turbocharger underboost\"}]");
        DefaultVHGDtcInfoActivity screen = Robolectric.buildActivity(DefaultVHGDtcInfoActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.dtc_info_list_view);
        ScreenWait.await(200, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.dtc_item_name);
        assertEquals("P0087:Fuel rail pressure too low", row.getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.multi_title_name)).getText().length() > 0);
    }

    @Test
    public void clearingTheCurrentCodesIsReportedOnce() {
        DiagVhgEndpoints.setFaultCodes("VHG-8801", DtcType.A.ordinal(),
                "[{\"id\":\"1\",\"code\":\"P0087\",\"content\":\"Fuel rail pressure too low\"}]");
        List<DtcInfoDataModel> reports = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        new DefaultVHGDtcInfoControllerImpl().clearDtc(DtcType.A).execute(reports::add, e -> done.set(true), () -> done.set(true));
        ScreenWait.await(200, done::get);

        assertTrue(done.get());
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).isSuccessful());
        assertEquals("Clear DTC Successful!", reports.get(0).getMessage());
    }

    @Test
    public void aFreezeFrameReadTheVhgCannotDoIsToldAsAFailure() {
        // The VHG answers the read, but unsuccessfully and with no data.
        DiagnosisCloudServer.get().register("GET", "/api/vhg/rxd-biz-pre-diagnosis/faultCode/getFaultCode.do", (req, s) -> {
            throw new DiagnosisCloudServer.Failure(500, "no freeze frame is stored");
        });
        List<DtcInfoDataModel> reports = new ArrayList<>();
        try {
            new DefaultVHGDtcInfoControllerImpl().readFreezeFrame(DtcType.A).execute(reports::add);
            ScreenWait.await(200, () -> !reports.isEmpty());
        } finally {
            new DiagVhgEndpoints().run();
        }

        assertEquals(1, reports.size());
        assertFalse(reports.get(0).isSuccessful());
        assertEquals("no freeze frame is stored", reports.get(0).getMessage());
    }
}
