/*
 * Picker that loads EOL files through the presenter when displayed and lists them in a
 * RecyclerView. Tapping one returns it as the activity result and closes the screen. An
 * AutoCompleteTextView offers the loaded file names, and the search button filters the list by a
 * case-insensitive substring of the name. eolFiles holds the last full list that onShowItems
 * delivered, and the button's filter reads from it. The same lazily built adapter serves both the
 * full and the filtered lists.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolFilePickerPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolFileListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The View of MVP DefaultEolFilePickerFragment
 *
 * @see DefaultEolFilePickerPresenterImpl
 */
@RequiresPresenter(DefaultEolFilePickerPresenterImpl.class)
public class DefaultEolFilePickerFragment
        extends BaseTitleBarFragment<DefaultEolFilePickerPresenterImpl>
        implements IDefaultEolFilePickerFunction.View {

    protected RecyclerView mRecyclerView;
    /**
     * Created on first getAdapter call; always reach it through getAdapter.
     */
    protected DefaultEolFileListAdapter mAdapter;

    /**
     * The search field and button come from findViewById, so either is null if the layout lacks
     * that id.
     */
    protected AutoCompleteTextView autoTextViewSearchEol;
    /**
     * Holds the file names shown in the search dropdown. It stays null when there is no search
     * button.
     */
    protected ArrayAdapter<String> fileAdapter;
    protected Button btnSearchEol;

    /**
     * 输出下拉列表的EOL文件集合
     */
    protected List<EolFileEntity> eolFiles = new ArrayList<EolFileEntity>();

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_eol_file_picker;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        autoTextViewSearchEol = rootView.findViewById(R.id.auto_text_view_search_eol_file);
        btnSearchEol = rootView.findViewById(R.id.btn_eol_file_search);

        // Layout manager and divider are set up before the adapter is attached.
        setupRecyclerView$LayoutManager();
        setupRecyclerView$ItemDecoration();

        mRecyclerView.setAdapter(getAdapter());

        // Search wiring and the dropdown adapter exist only if the button is found. Without them,
        // onShowItems has no names to fill in.
        if(btnSearchEol != null) {
            btnSearchEol.setOnClickListener((View view) -> {
                // The filter uses trimmed text, so "  Brake " searches for "brake" and matches a
                // file named "ABS_BRAKE_v2".
                String strFilterText = autoTextViewSearchEol.getText().toString().trim();
                List<EolFileEntity> filteredFiles = new ArrayList<>();

                if(TextUtils.isEmpty(strFilterText)) {
                    // Show all if no filter text is entered
                    filteredFiles.addAll(eolFiles);
                } else {
                    // Filter files by name (case-insensitive)
                    String lowerCaseFilter = strFilterText.toLowerCase();
                    // Files with a null name never match a non-empty filter.
                    for(EolFileEntity file : eolFiles) {
                        String fileName = file.getFileName();
                        if(fileName != null && fileName.toLowerCase().contains(lowerCaseFilter)) {
                            filteredFiles.add(file);
                        }
                    }
                }

                // Replaces the list contents with the result, which may be empty.
                getAdapter().set(filteredFiles);
            });

            // Starts empty; onShowItems fills it with the loaded names.
            fileAdapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_dropdown_item_1line);

            autoTextViewSearchEol.setOnItemClickListener((parent, view, position, id) -> {
                // Maps the dropdown position back to its name, giving "" if the position is out of
                // range.
                String strItemName = getFileItem(position);
                autoTextViewSearchEol.setText(strItemName);
            });

            autoTextViewSearchEol.setAdapter(fileAdapter);
        }
    }

    protected String getFileItem(int position) {
        // Valid positions are 0 to count-1. For a count of 3, positions 0, 1 and 2 return names,
        // while 3 or -1 return "". A null adapter also gives "".
        if(position >= 0 && (fileAdapter != null && position <= fileAdapter.getCount() - 1)) {
            return fileAdapter.getItem(position);
        }

        return "";
    }

    protected void setupRecyclerView$LayoutManager() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(gainActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // This only hints that item changes do not resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
    }

    protected void setupRecyclerView$ItemDecoration() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(gainActivity(), DividerItemDecoration.VERTICAL));
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected DefaultEolFileListAdapter getAdapter() {
        // Built once, so later set calls from the filters replace items on the same attached
        // adapter.
        if (mAdapter == null) {
            mAdapter = new DefaultEolFileListAdapter(entity -> {
                Intent data = new Intent();
                // The key is the class's simple name, so the receiver of this result must read it
                // with that same name.
                data.putExtra(EolFileEntity.class.getSimpleName(), entity);
                gainActivity().setResult(Activity.RESULT_OK, data);
                // The result is set before the screen closes, so it reaches the activity that
                // reads it.
                onBackPressed();
            });
        }
        return mAdapter;
    }

    @Override
    protected void onDisplay() {
        // Progress stays up until onShowItems dismisses it.
        getUiHelper().showProgress();
        getPresenter().queryItems();
    }

    @Override
    public void onShowItems(List<EolFileEntity> listEntity) {
        getUiHelper().dismissProgress();
        if(autoTextViewSearchEol != null) {
            // Keeps a full copy, so later button searches filter the newest list and not a stale
            // one.
            eolFiles.clear();
            eolFiles.addAll(listEntity);

            // Reset the autoTextViewSearchEol values.
            ArrayList<String> fileNames = new ArrayList<>();
            List<EolFileEntity> filteredFiles = new ArrayList<>();
            // Reapplies any text already typed, so a reload keeps the user's filtered view.
            String strFilterText = autoTextViewSearchEol.getText().toString().trim();
            boolean hasFilter = !TextUtils.isEmpty(strFilterText);
            String lowerCaseFilter = null;

            if(hasFilter) {
                lowerCaseFilter = strFilterText.toLowerCase();
            }

            for(EolFileEntity eolFile : listEntity) {
                String fileName = eolFile.getFileName();
                // Null names are left out of both the dropdown and the filtered list.
                if(fileName != null) {
                    fileNames.add(fileName);

                    if(hasFilter) {
                        if(fileName.toLowerCase().contains(lowerCaseFilter)) {
                            filteredFiles.add(eolFile);
                        }
                    }
                }
            }

            if(fileAdapter != null) {
                fileAdapter.clear();
                fileAdapter.addAll(fileNames);
            }

            if(hasFilter) {
                getAdapter().set(filteredFiles);
                // Returning here keeps the full-list call below from overwriting the filtered
                // result.
                return;
            }
        }

        // Reached when there is no filter text or no search field, and shows the list as
        // delivered, including files with null names.
        getAdapter().set(listEntity);
    }
}
