/*
 * Opens the FilePicker screen from an Activity, a platform Fragment or an androidx Fragment, then
 * passes the chosen paths back through onActivityResult. Every picker uses request code 1001, so a
 * host must forward its own onActivityResult call into this helper to receive the result. The
 * preset openers pick the title, start folder and extensions. The ini and code pickers start in
 * ImportExportTools' folders, and the dbc and EOL pickers start in the FileTreeHelper root
 * directory.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.evvania.base.app.BaseFragment;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.modules.picker.FilePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerHelper {

    public final static int REQUEST_CODE_FROM_FRAGMENT = 1001;

    /**
     * A null host, or any host that is none of the three checked types, returns without opening
     * anything.
     */
    public static void openFilePicker(Object object, String title, String path, String[] fileTypes, boolean multiMode) {
        if (null == object) return;
        FilePicker pickerHub = FilePicker.create();
        // The platform Fragment and the androidx Fragment are unrelated classes, so each needs its
        // own branch and its own FilePicker method.
        if (object instanceof Activity) {
            pickerHub.withActivity((Activity) object);
        } else if (object instanceof Fragment) {
            pickerHub.withFragment((Fragment) object);
        } else if (object instanceof androidx.fragment.app.Fragment) {
            pickerHub.withV4SupportFragment((androidx.fragment.app.Fragment) object);
        } else {
            return;
        }
        pickerHub.withRequestCode(REQUEST_CODE_FROM_FRAGMENT)
                // 图标样式
                .withIconStyle(0)
                // 返回按钮图标样式
                .withBackIcon(2)
                // 页面标题
                .withTitle(title)
                // 默认显示路径
                .withDefaultPath(path)
                .withFileTypes(fileTypes)
                .withMultiMode(multiMode)// 是否为多选模式。
                .start();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, ExecuteConsumer<List<String>> action) {
        // Results with another request code or a non-OK result code are ignored. This lets the
        // caller pass every result through here.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FROM_FRAGMENT) {
            ArrayList<String> pickedPaths = data.getStringArrayListExtra("paths");
            // A missing or empty "paths" list means the action is never called. An exception
            // thrown by the action is printed and goes no further.
            if (!Check.isEmpty(pickedPaths)) {
                try {
                    action.accept(pickedPaths);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void openIniFilePicker(BaseFragment fragment) {
        openFilePicker(fragment, fragment.getString(R.string.detection_ini_info_label_select_import_file),
                ImportExportTools.getInstance().getIniInfoFolder().getAbsolutePath(), new String[]{"txt"}, false);
    }

    public static void openCodeFilePicker(BaseFragment fragment) {
        openFilePicker(fragment, fragment.getString(R.string.detection_code_info_label_select_import_file),
                ImportExportTools.getInstance().getCodeInfoFolder().getAbsolutePath(), new String[]{"txt"}, false);
    }

    public static void openDbcFilePicker(BaseFragment fragment) {
        openFilePicker(fragment, fragment.getString(R.string.detection_can_bus_label_select_dbc_file),
                getRootDir().getAbsolutePath(), new String[]{"dbc"}, false);
    }

    public static void openEolFilePicker(BaseFragment fragment) {
        List<String> fileTypes = new ArrayList<>();
        BoxClientConfig clientConfig = BoxClientConfig.getInstance();

        // The default rule comes first, followed by the comma-separated extra rules with no
        // trimming. For example, rules "bin,hex" give [default, "bin", "hex"], and " hex" would
        // keep its leading space.
        fileTypes.add(clientConfig.getEolFileDefaultRule());
        String rules = clientConfig.getEolFileRules();
        if (rules != null && rules.trim().length() > 0) {
            fileTypes.addAll(Arrays.asList(rules.split(",")));
        }

        openFilePicker(fragment, fragment.getString(R.string.detection_eol_rewrite_select_eol_file),
                getRootDir().getAbsolutePath(), fileTypes.toArray(new String[0]), false);
    }

    public static File getRootDir() {
        return FileTreeHelper.getInstance().getRootDir();
    }

}
