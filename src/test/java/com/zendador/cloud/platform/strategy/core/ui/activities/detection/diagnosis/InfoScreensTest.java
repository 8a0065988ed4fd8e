package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privobex.fenretec_core.ui.activity.FenreTecIniInfoActivity;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCodeInfoFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCodeInfoControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultIniInfoControllerImpl;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.Collections;

/**
 * The code info and INI info screens (routes detection$diagnosis$code_info, $ini_info) with the
 * technician's controllers, on the ECU connected through the box stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /** The code and INI controllers as the technician's loader registers them. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiCodeInfoController.ControllerName, new DefaultCodeInfoControllerImpl());
            options.addSupport(RmiIniInfoController.ControllerName, new DefaultIniInfoControllerImpl());
        }
    }

    /** Before either screen (the start's {@code -Dbefore}): the box and its ECU (a Bosch EDC17), these controllers, the routes. */
    public static final class Setup implements Runnable {
        @Override
        public void run() {
            DiagnosisBoxSetup.withScreens(Loader.class, routes -> {
                routes.put("detection$diagnosis$code_info", DefaultCodeInfoActivity.class);
                routes.put("detection$diagnosis$ini_info", DefaultIniInfoActivity.class);
            });
            DiagnoseEcuInfoCompat ecu = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            ecu.setEcuModel("EDC17");
            ecu.setEcuStyle(1);
            PreferenceSettings.getInstance().saveTargetInfo(ecu);
        }
    }

    @Rule
    public final TestRule box = DiagnosisBoxSetup.around(new Setup());

    private static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static PopMenuItem menu(BaseTitleBarFragment page, int textId) {
        String text = page.getString(textId);
        for (PopMenuItem item : page.getTitleBarDelegate().getMenuWrapper().getMenuItems()) if (text.equals(item.getContent())) return item;
        throw new AssertionError("no menu " + text);
    }

    @Test
    public void codesImportedFromAFileAreShownEditedAndWritten() throws Exception {
        FragmentActivity screen = DiagnosisBoxSetup.open("detection$diagnosis$code_info");
        DefaultCodeInfoFragment page = fragment(screen, DefaultCodeInfoFragment.class);
        ListView list = screen.findViewById(R.id.qr_iqa_ListView);
        // Read on opening: the ECU's codes, one a cylinder.
        BoxJobs.await(() -> list.getAdapter().getCount() == 6);

        // The file the picker gives back (supplier 8: Bosch, two codes): one row a code, each in the place of a code read.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "EDC17_codes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("8\r\n2\r\n1111\r\n2222\r\n".getBytes(StandardCharsets.UTF_8));
        }
        Intent picked = new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(file.getAbsolutePath())));
        page.onActivityResult(FilePickerHelper.REQUEST_CODE_FROM_FRAGMENT, Activity.RESULT_OK, picked);
        BoxJobs.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        list.layout(0, 0, 480, 800);
        BoxJobs.await(() -> list.getChildCount() == 2);
        CodeParameterFormView second = list.getChildAt(1).findViewById(R.id.code_info_value_formView);
        assertEquals("2222", second.getTextView().getText().toString());
        // in the place of the second code read
        assertEquals("气缸2", ((TextView) list.getChildAt(1).findViewById(R.id.code_info_title)).getText().toString());

        // The second code typed anew, then written: the ECU holds what the rows hold.
        second.getTextView().setText("3333");
        menu(page, R.string.more_menu_write).perform();
        Supplier<List<CodeInfoEntity>> ecu = () -> CarBoxManager.getInstance().getCodeInfoAction().readCodeInfo().execute().infos;
        BoxJobs.await(() -> "3333".equals(ecu.get().get(1).value));
        assertEquals("1111", ecu.get().get(0).value);
        assertEquals("3333", ecu.get().get(1).value);
    }

    @Test
    public void aCodeFileWhoseCountIsNoNumberIsRefusedAndTheCodesReadStay() throws Exception {
        // The count line is a word, not a number.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "EDC17_codes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("8\r\ntwo\r\n1111\r\n2222\r\n".getBytes(StandardCharsets.UTF_8));
        }
        assertTheCodeFileIsRefused(file, R.string.data_format_error);
    }

    @Test
    public void aCodeFileThatCannotBeReadIsRefusedAndTheCodesReadStay() throws Exception {
        // The picked path is there but can't be read as a file (a folder).
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "EDC17_codes_dir");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        assertTheCodeFileIsRefused(folder, R.string.dialog_message_info_import_failure);
    }

    /** The code info screen, its six codes read, given back the picked file: it says why it refuses it and keeps the codes read. */
    private static void assertTheCodeFileIsRefused(File file, int refusalId) {
        FragmentActivity screen = DiagnosisBoxSetup.open("detection$diagnosis$code_info");
        DefaultCodeInfoFragment page = fragment(screen, DefaultCodeInfoFragment.class);
        ListView list = screen.findViewById(R.id.qr_iqa_ListView);
        BoxJobs.await(() -> list.getAdapter().getCount() == 6);

        Intent picked = new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(file.getAbsolutePath())));
        page.onActivityResult(FilePickerHelper.REQUEST_CODE_FROM_FRAGMENT, Activity.RESULT_OK, picked);
        String refusal = page.getString(refusalId);
        assertTrue(BoxJobs.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refusal.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void theIniItemsAreReadFromTheBoxAndAnEditIsWrittenAfterTheConfirmation() throws Exception {
        FragmentActivity screen = DiagnosisBoxSetup.open("detection$diagnosis$ini_info");
        DefaultIniInfoFragment page = fragment(screen, DefaultIniInfoFragment.class);
        ListView list = screen.findViewById(R.id.ini_info_classify_listView);
        // Read on opening: the box's items under their classes (two classes, three items).
        BoxJobs.await(() -> list.getAdapter().getCount() == 5);
        assertEquals(5, list.getAdapter().getCount());
        IniInfoEntity vmax = null;
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof IniInfoEntity && "VMAX".equals(((IniInfoEntity) item).code)) { vmax = (IniInfoEntity) item; row = i; }
        }
        assertNotNull(vmax);
        assertTrue(list.getAdapter().getItem(row - 1) instanceof ClassifyItemEntity || list.getAdapter().getItem(row - 2) instanceof ClassifyItemEntity);
        String before = vmax.value;
        String next = "100".equals(before) ? "101" : "100";
        try {
            LinearLayout line = (LinearLayout) list.getAdapter().getView(row, null, list);
            ((EditText) line.getChildAt(1)).setText(next);

            // The write asks first (FenreTec's aspect): nothing is written until it is confirmed.
            menu(page, R.string.more_menu_write).perform();
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertNotNull(confirm);
            assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("上电未启动"));
            assertEquals(before, onBox("VMAX"));
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            BoxJobs.await(() -> next.equals(onBox("VMAX")));
            assertEquals(next, onBox("VMAX"));
        } finally {
            IniInfoEntity back = new IniInfoEntity();
            back.sid = vmax.sid;
            back.value = before;
            IniInfoJsonResult restore = new IniInfoJsonResult();
            restore.infos = Collections.singletonList(back);
            restore.enOK = true;
            CarBoxManager.getInstance().getIniInfoAction().writeIniInfo(restore).execute();
        }
    }

    private static String onBox(String code) {
        for (IniInfoEntity info : CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute().infos)
            if (code.equals(info.code)) return info.value;
        return null;
    }

    @Test
    public void fenreTecsIniScreenAsksBeforeWritingToo() throws Exception {
        FenreTecIniInfoActivity screen = Robolectric.buildActivity(FenreTecIniInfoActivity.class).setup().get();
        DefaultIniInfoFragment page = fragment(screen, DefaultIniInfoFragment.class);
        ListView list = screen.findViewById(R.id.ini_info_classify_listView);
        BoxJobs.await(() -> list.getAdapter().getCount() == 5);
        menu(page, R.string.more_menu_write).perform();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
    }
}
