package com.zendador.cloud.platform.strategy.core.modules.picker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Rows of files and folders (name, size or path), with a check box while checking is on. */
class FileListAdapter extends BaseAdapter {

    private final List<File> files = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    final Set<String> checked = new LinkedHashSet<>();
    boolean checkable;

    /** Shows the files; a label given for a row replaces the file's name (the home page's entries). */
    void set(List<File> list, List<String> names) {
        files.clear();
        labels.clear();
        checked.clear();
        files.addAll(list);
        if (names != null) labels.addAll(names);
        notifyDataSetChanged();
    }

    void toggle(File file) {
        if (!checked.remove(file.getAbsolutePath())) checked.add(file.getAbsolutePath());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {return files.size();}

    @Override
    public File getItem(int position) {return files.get(position);}

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_picker, parent, false);
        File file = files.get(position);
        boolean labelled = position < labels.size();
        ((ImageView) view.findViewById(R.id.iv_file_icon)).setImageResource(file.isDirectory() ? R.drawable.picker_ic_folder : R.drawable.picker_ic_file);
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(labelled ? labels.get(position) : file.getName());
        ((TextView) view.findViewById(R.id.tv_file_detail)).setText(labelled || file.isDirectory()
                ? file.getAbsolutePath() : FileUtils.getReadableFileSize(file.length()));
        CheckBox box = view.findViewById(R.id.cb_file_check);
        box.setVisibility(checkable && file.isFile() ? View.VISIBLE : View.GONE);
        box.setChecked(checked.contains(file.getAbsolutePath()));
        box.setOnClickListener(v -> toggle(file));
        return view;
    }
}
