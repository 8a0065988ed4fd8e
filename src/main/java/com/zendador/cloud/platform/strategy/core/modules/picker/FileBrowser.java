package com.zendador.cloud.platform.strategy.core.modules.picker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.FileBrowserActivity;

/**
 * Opens the file browser on given files (or a folder): each file can be opened or shared and, in
 * delete mode, removed.
 */
public class FileBrowser {

    private Fragment fragment;
    private final ParamEntity param = new ParamEntity();

    public static FileBrowser create() {
        return new FileBrowser();
    }

    public FileBrowser withV4SupportFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FileBrowser withDefaultFiles(String[] files) {
        param.setDefaultFiles(files);
        return this;
    }

    public FileBrowser withDeleteMode(boolean deleteMode) {
        param.setDeleteMode(deleteMode);
        return this;
    }

    public void start() {
        if (fragment == null || fragment.getActivity() == null) return;
        fragment.startActivity(new Intent(fragment.getActivity(), FileBrowserActivity.class).putExtra(ParamEntity.KEY, param));
    }
}
