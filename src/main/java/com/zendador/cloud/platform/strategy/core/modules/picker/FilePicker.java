package com.zendador.cloud.platform.strategy.core.modules.picker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.FilePickerActivity;

/**
 * Opens the file picker from an activity or a fragment; the picked paths come back to that host's
 * onActivityResult under the request code, as the string list "paths".
 */
public class FilePicker {

    public static final String RESULT_PATHS = "paths";

    private Activity activity;
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    private int requestCode;
    private final ParamEntity param = new ParamEntity();

    public static FilePicker create() {
        return new FilePicker();
    }

    public FilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePicker withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FilePicker withV4SupportFragment(androidx.fragment.app.Fragment fragment) {
        this.supportFragment = fragment;
        return this;
    }

    public FilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The picker draws one icon set, so the style is not used. */
    public FilePicker withIconStyle(int iconStyle) {
        return this;
    }

    /** The picker's title bar has one back icon, so the style is not used. */
    public FilePicker withBackIcon(int backIcon) {
        return this;
    }

    public FilePicker withTitle(String title) {
        param.setTitle(title);
        return this;
    }

    public FilePicker withDefaultPath(String path) {
        param.setDefaultPath(path);
        return this;
    }

    /** Suffixes a listed file must end with; none lists every file. */
    public FilePicker withFileTypes(String[] fileTypes) {
        param.setFileTypes(fileTypes);
        return this;
    }

    public FilePicker withMultiMode(boolean multiMode) {
        param.setMultiMode(multiMode);
        return this;
    }

    /** Starts the picker from the host set last; without a host nothing starts. */
    public void start() {
        Context context = activity != null ? activity
                : fragment != null ? fragment.getActivity()
                : supportFragment != null ? supportFragment.getActivity() : null;
        if (context == null) return;
        Intent intent = new Intent(context, FilePickerActivity.class).putExtra(ParamEntity.KEY, param);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            supportFragment.startActivityForResult(intent, requestCode);
        }
    }
}
