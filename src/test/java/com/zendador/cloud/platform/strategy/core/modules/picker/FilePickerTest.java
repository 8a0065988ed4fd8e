package com.zendador.cloud.platform.strategy.core.modules.picker;

import static com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.FileBrowserActivity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.FilePickerActivity;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The file picker as FilePickerHelper opens it, and the file browser in delete mode (the CSV lists). */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The picker as FilePickerHelper opens it (txt files, from dir), built from the intent the host starts. */
    public static FilePickerActivity openPicker(File dir) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FilePickerHelper.openFilePicker(host, "Pick", dir.getAbsolutePath(), new String[]{"txt"}, false);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FilePickerActivity.class, started).setup().get();
    }

    @Test
    public void thePickerListsTheWantedTypesAndReturnsTheTappedFile() throws Exception {
        File dir = folder.newFolder("eol");
        File txt = new File(dir, "a.TXT");
        assertTrue(txt.createNewFile());
        assertTrue(new File(dir, "b.dbc").createNewFile());
        assertTrue(new File(dir, "sub").mkdir());

        FilePickerActivity picker = openPicker(dir);
        ListView list = picker.findViewById(R.id.list_files);
        // the home page: the default folder first, then the external storage
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(dir, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // the folder, then the files of the wanted type (upper-case suffix too), not the .dbc
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("sub", ((File) list.getAdapter().getItem(0)).getName());
        assertEquals(txt, list.getAdapter().getItem(1));
        // back from the sub-folder goes up, back from the default folder to the home page
        list.performItemClick(null, 0, 0);
        picker.onBackPressed();
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);

        assertTrue(picker.isFinishing());
        List<String> received = new ArrayList<>();
        FilePickerHelper.onActivityResult(FilePickerHelper.REQUEST_CODE_FROM_FRAGMENT,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent(), received::addAll);
        assertEquals(1, received.size());
        assertEquals(txt.getAbsolutePath(), received.get(0));
    }

    @Test
    public void theBrowserDeletesTheCheckedFilesAndListsTheRest() throws Exception {
        File a = folder.newFile("a.csv"), b = folder.newFile("b.csv");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        FileBrowser.create().withV4SupportFragment(fragment)
                .withDefaultFiles(new String[]{a.getAbsolutePath(), b.getAbsolutePath(), "/no/such.csv"})
                .withDeleteMode(true).start();
        Intent started = shadowOf(host).getNextStartedActivity();

        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, started).setup().get();
        ListView list = browser.findViewById(R.id.list_files);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.cb_file_check).performClick();
        viewWithText(browser.getWindow().getDecorView(), browser.getString(R.string.file_browser_label_delete)).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertFalse(a.exists());
        assertEquals(b, list.getAdapter().getItem(0));
    }

    @Test
    public void ruleFilesMatchTheSuffixInLowerOrUpperCaseOnly() {
        File file = new File("flash.Hex");
        assertTrue(FileUtils.isRuleFile(file));
        assertTrue(FileUtils.isRuleFile(new File("flash.HEX"), "hex"));
        assertFalse(FileUtils.isRuleFile(file, "hex", null));
        assertFalse(FileUtils.isRuleFile(new File("flash.bin"), "hex"));
    }
}
