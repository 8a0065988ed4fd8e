package com.zendador.cloud.platform.strategy.core.modules.picker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseActivity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.picker.FilePicker;
import com.zendador.cloud.platform.strategy.core.modules.picker.filter.FileFilter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FilePickerPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FilePickerPreferenceHelper;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file picker: its home page lists the folders the presenter offers; a folder opens its
 * sub-folders and the files of the wanted types; a tapped file (or, in multi mode, the checked
 * ones on "Select") is returned as the string list {@link FilePicker#RESULT_PATHS}.
 */
@RequiresPresenter(FilePickerPresenterImpl.class)
public class FilePickerActivity extends BaseActivity<FilePickerPresenterImpl> implements IFilePickerFunction.View {

    private ParamEntity param;
    private final FileListAdapter adapter = new FileListAdapter();
    private TextView pathView;
    /** The folder shown, and the home page entry it was reached from; null on the home page. */
    private File currentDir, homeDir;
    private boolean homeShown;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_picker);
        param = (ParamEntity) getIntent().getSerializableExtra(ParamEntity.KEY);
        if (param == null) param = new ParamEntity();
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setNavigationIcon(R.drawable.nav_back);
        titleBar.setNavigationClickListener(v -> onBackPressed());
        titleBar.setTitle(param.getTitle());
        if (param.isMultiMode()) {
            titleBar.addAction(new TitleBar.TextAction(getString(R.string.file_picker_label_select)) {
                @Override
                public void performAction(View view) {
                    finishWith(new ArrayList<>(adapter.checked));
                }
            });
        }
        adapter.checkable = param.isMultiMode();
        pathView = findViewById(R.id.tv_current_path);
        ListView listView = findViewById(R.id.list_files);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = adapter.getItem(position);
            if (currentDir == null) homeDir = file;
            if (file.isDirectory()) {
                open(file);
            } else if (param.isMultiMode()) {
                adapter.toggle(file);
            } else {
                List<String> paths = new ArrayList<>();
                paths.add(file.getAbsolutePath());
                finishWith(paths);
            }
        });
    }

    /** The presenter hands the home page only to a taken view, so it is built once the view is taken. */
    @Override
    protected void onResume() {
        super.onResume();
        if (!homeShown) {
            homeShown = true;
            getPresenter().showDefault(param);
        }
    }

    @Override
    public void onShowHomePage(List<HomePageItemEntity> result) {
        currentDir = null;
        List<File> dirs = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (HomePageItemEntity item : result) {
            dirs.add(new File(item.getPath()));
            names.add(item.getName());
        }
        pathView.setText(param.getTitle());
        adapter.set(dirs, names);
    }

    private void open(File dir) {
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());
        adapter.set(FileUtils.getFileListByDirPath(dir.getAbsolutePath(), new FileFilter(param.getFileTypes())), null);
    }

    /** Back goes up one folder, from the home page entry's folder to the home page, then closes. */
    @Override
    public void onBackPressed() {
        if (currentDir == null) {
            super.onBackPressed();
        } else if (currentDir.equals(homeDir) || currentDir.getParentFile() == null) {
            getPresenter().showHomePage();
        } else {
            open(currentDir.getParentFile());
        }
    }

    private void finishWith(List<String> paths) {
        if (paths.isEmpty()) return;
        if (param.isSaveHistoricalPath() && currentDir != null) {
            new FilePickerPreferenceHelper(this).saveHistoricalPath(param.getSaveHistoricalPathKey(), currentDir.getAbsolutePath());
        }
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(FilePicker.RESULT_PATHS, new ArrayList<>(paths)));
        finish();
    }
}
