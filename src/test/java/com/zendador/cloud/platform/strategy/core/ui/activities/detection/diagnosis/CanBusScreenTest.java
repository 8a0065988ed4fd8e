package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.privobex.fenretec_core.ui.activity.FenreTecCanBusActivity;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.dao.CanMessageTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanDbcFileController;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.ui.services.CanBusDataService;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanBusControllerImpl;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanDbcFileControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanFilterControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanMessageControllerImpl;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The CAN bus screen (FenreTec's, as the core router opens it) opens the box's channel, shows its frames and closes it. */
@RunWith(RobolectricTestRunner.class)
public class CanBusScreenTest {

    /** The technician's CAN controllers as its knife loader registers them. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("canBusController", new DefaultCanBusControllerImpl());
            options.addSupport("dbcFileController", new DefaultCanDbcFileControllerImpl());
            options.addSupport("canFilterController", new DefaultCanFilterControllerImpl());
            options.addSupport("canMessageController", new DefaultCanMessageControllerImpl());
        }
    }

    @After
    public void releaseTheBox() {
        CarBoxManager.getInstance().getCanBusAction().closeCanChannel().execute();
        DiagnosisBoxSetup.release();
    }

    @Test
    public void theScreenOpensTheChannelShowsItsFramesAndClosesIt() {
        new DiagnosisBoxSetup().run();
        RmiCanBusController controller = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        assertTrue(controller instanceof DefaultCanBusControllerImpl);

        FenreTecCanBusActivity activity = Robolectric.buildActivity(FenreTecCanBusActivity.class).setup().get();
        ScreenWait.await(300, () -> activity.findViewById(R.id.operationButton) != null);
        ((Spinner) activity.findViewById(R.id.channel_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.baud_spinner)).setSelection(2);
        activity.findViewById(R.id.operationButton).performClick();

        // The frames the box monitors come in on the CAN page.
        ScreenWait.await(300, () -> activity.findViewById(R.id.can_data_listView) != null
                && ((ListView) activity.findViewById(R.id.can_data_listView)).getCount() > 1);
        ListView frames = activity.findViewById(R.id.can_data_listView);
        assertTrue(controller.$model().isOpened());
        assertEquals("18FEF100", ((CanMonitorInfoEntity) frames.getAdapter().getItem(0)).canId);
        assertEquals(activity.getString(R.string.detection_can_bus_label_close_channel),
                ((android.widget.TextView) activity.findViewById(R.id.operationButton)).getText().toString());

        activity.findViewById(R.id.operationButton).performClick();
        ScreenWait.await(300, () -> !controller.$model().isOpened());
        assertFalse(CarBoxManager.getInstance().getCanBusAction().readCanData().execute().enOK);
        assertTrue(activity.findViewById(R.id.channel_spinner).isEnabled());

        // Leaving: the screen waits for the channel to be given back before it closes.
        activity.finish();
        ScreenWait.await(300, activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTechnicianScreenBindsTheDbcServiceAndDecodesByTheFileItGives() throws Exception {
        new DiagnosisBoxSetup().run();
        // Robolectric hands a bound service's binder over only when told: the service as the system would create it.
        CanBusDataService service = Robolectric.buildService(CanBusDataService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CanBusDataService.class), service.onBind(null));
        DefaultCanBusActivity activity = Robolectric.buildActivity(DefaultCanBusActivity.class).setup().get();
        ScreenWait.await(300, () -> activity.findViewById(R.id.select_dbc_file_textView) != null);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        // The file the service downloaded (here: written directly) is chosen by its name and MD5.
        File dbc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "engine.dbc");
        Files.write(dbc.toPath(), "BO_ 1 EEC1: 8 Vector__XXX".getBytes("UTF-8"));
        CanBusEvent.selectDbcFile().post(dbc.getAbsolutePath());
        RmiCanDbcFileController controller = (RmiCanDbcFileController) ControllerSupportWrapper.getController("dbcFileController");
        ScreenWait.await(300, () -> "engine.dbc".equals(controller.$model().getDbcFileName()));
        assertEquals("engine.dbc", controller.$model().getDbcFileName());
        assertEquals("engine.dbc", ((TextView) activity.findViewById(R.id.select_dbc_file_textView)).getText().toString());
    }

    @Test
    public void aFrameMovedUpAfterTheFrameAboveWasDeletedTakesItsPlace() throws Exception {
        new DiagnosisBoxSetup().run();
        java.lang.reflect.Field orm = BusinessTableDao.class.getDeclaredField("sOrm");
        orm.setAccessible(true);
        Object kept = orm.get(null);
        orm.set(null, null); // this test's own database (the DAOs keep theirs in a static field)
        try {
            CanMessageTableDao dao = CanMessageTableDao.get();
            CanSendDataInfoEntity[] frames = new CanSendDataInfoEntity[3];
            for (int i = 0; i < 3; i++) {
                frames[i] = new CanSendDataInfoEntity();
                frames[i].setCanId("18FEF10" + i);
                frames[i].setCanData("00 11 22 33");
                dao.save(frames[i]);
            }
            dao.delete(frames[1]);
            assertTrue(dao.moveUp(frames[2]) > 0);
            List<CanSendDataInfoEntity> listed = dao.queryByOrder();
            assertEquals("18FEF102", listed.get(0).getCanId());
            assertEquals("18FEF100", listed.get(1).getCanId());
        } finally {
            orm.set(null, kept);
        }
    }

    @Test
    public void aSendCountTooLargeForANumberIsRefusedAndTheCountKept() {
        new DiagnosisBoxSetup().run();
        // the SDK's data folders (the CAN lines are recorded there), as its file tree init sets them
        FileTreeHelper.getInstance().init(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rxd"));
        FenreTecCanBusActivity activity = Robolectric.buildActivity(FenreTecCanBusActivity.class).setup().get();
        ScreenWait.await(300, () -> activity.findViewById(R.id.slide_view_pager) != null);
        ((ViewPager) activity.findViewById(R.id.slide_view_pager)).setCurrentItem(2, false);
        ScreenWait.await(300, () -> activity.findViewById(R.id.send_times_textView) != null);
        TextView sendTimes = activity.findViewById(R.id.send_times_textView);
        String count = sendTimes.getText().toString();
        sendTimes.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> input = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(input, count, View.FIND_VIEWS_WITH_TEXT);
        for (View v : input) {
            if (v instanceof EditText) ((EditText) v).setText("99999999999");
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(count, sendTimes.getText().toString());
        assertTrue(dialog.isShowing());
    }
}
