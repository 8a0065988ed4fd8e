package com.zendador.cloud.platform.strategy.core.modules.picker.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseActivity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FileBrowserPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file browser: lists the given files; a tap opens one, a long tap shares it; in delete mode the
 * files checked (their box, or a tap once one is checked) are removed with "Delete" and the list is read again.
 */
@RequiresPresenter(FileBrowserPresenterImpl.class)
public class FileBrowserActivity extends BaseActivity<FileBrowserPresenterImpl> implements IFileBrowserFunction.View {

    private ParamEntity param;
    private final FileListAdapter adapter = new FileListAdapter();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_picker);
        param = (ParamEntity) getIntent().getSerializableExtra(ParamEntity.KEY);
        if (param == null) param = new ParamEntity();
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setNavigationIcon(R.drawable.nav_back);
        titleBar.setNavigationClickListener(v -> onBackPressed());
        titleBar.setTitle(param.getTitle() != null ? param.getTitle() : getString(R.string.file_browser_label_title));
        if (param.isDeleteMode()) {
            titleBar.addAction(new TitleBar.TextAction(getString(R.string.file_browser_label_delete)) {
                @Override
                public void performAction(View view) {
                    if (!adapter.checked.isEmpty()) getPresenter().deleteFiles(new ArrayList<>(adapter.checked));
                }
            });
        }
        adapter.checkable = param.isDeleteMode();
        ((TextView) findViewById(R.id.tv_current_path)).setText(param.getDefaultPath());
        ListView listView = findViewById(R.id.list_files);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = adapter.getItem(position);
            if (param.isDeleteMode() && !adapter.checked.isEmpty()) {
                adapter.toggle(file);
            } else {
                getPresenter().openFile(file.getAbsolutePath());
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            getPresenter().shareFile(adapter.getItem(position).getAbsolutePath());
            return true;
        });
        getPresenter().loadFiles(param);
    }

    @Override
    public void onShowFiles(List<File> result) {
        adapter.set(result, null);
    }

    @Override
    public void onDeleteFileCount(int deleteResult) {
        String text = deleteResult > 0 ? getString(R.string.file_browser_label_delete_count, deleteResult)
                : getString(R.string.file_browser_label_delete_failed);
        (deleteResult > 0 ? Toaster.success(this, text, Toast.LENGTH_SHORT) : Toaster.error(this, text, Toast.LENGTH_SHORT)).show();
        getPresenter().loadFiles(param);
    }
}
