package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The INI items under their class headers, each with an editor fitting its style (a box for a switch, a list
 * of its options, a number or a text field; read-only items can't be edited). An edit sets the item's value
 * and marks it as written by the user ({@link #isHasWriteOperation}).
 */
public class DefaultIniClassifyListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Object> rows = new ArrayList<>();
    private final Set<IniInfoEntity> written = Collections.newSetFromMap(new IdentityHashMap<>());

    public DefaultIniClassifyListAdapter(Context context) {
        this.context = context;
    }

    /** Shows the groups' headers and items in order; no item counts as written afterwards. */
    public void setClassifyItems(List<ClassifyItemEntity<IniInfoEntity>> groups) {
        rows.clear();
        written.clear();
        if (groups != null) {
            for (ClassifyItemEntity<IniInfoEntity> group : groups) {
                rows.add(group);
                rows.addAll(group.getClassifyItems());
            }
        }
        notifyDataSetChanged();
    }

    /** The row's group ({@link ClassifyItemEntity}) or item ({@link IniInfoEntity}). */
    public Object getItemObject(int position) {
        return rows.get(position);
    }

    /** Whether the user has set this item's value here. */
    public boolean isHasWriteOperation(IniInfoEntity entity) {
        return written.contains(entity);
    }

    @Override public int getCount() { return rows.size(); }
    @Override public Object getItem(int position) { return rows.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        if (row instanceof ClassifyItemEntity) {
            TextView header = new TextView(context);
            header.setText(((ClassifyItemEntity<?>) row).getClassifyName());
            header.setBackgroundColor(0xFFE0E0E0);
            header.setTextColor(0xFF212121);
            header.setPadding(pad, pad, pad, pad);
            return header;
        }
        IniInfoEntity item = (IniInfoEntity) row;
        LinearLayout line = new LinearLayout(context);
        line.setPadding(pad, pad / 2, pad, pad / 2);
        TextView name = new TextView(context);
        name.setText(item.getNameByUnit());
        name.setTextColor(0xFF212121);
        line.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View editor = editor(item);
        editor.setEnabled(!item.isCannotWrite());
        line.addView(editor, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return line;
    }

    private View editor(IniInfoEntity item) {
        ItemStyleType style = item.getItemStyleType();
        if (style == ItemStyleType.SWITCH) {
            CheckBox box = new CheckBox(context);
            box.setChecked("1".equals(item.value));
            box.setOnCheckedChangeListener((b, checked) -> write(item, checked ? "1" : "0"));
            return box;
        }
        if (style == ItemStyleType.OPTION && item.content != null && !item.content.isEmpty()) {
            List<String> texts = new ArrayList<>();
            int selected = 0;
            for (int i = 0; i < item.content.size(); i++) {
                ContentEntity option = item.content.get(i);
                texts.add(option.content);
                if (option.value != null && option.value.equals(item.value)) selected = i;
            }
            Spinner spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, texts));
            spinner.setSelection(selected, false);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String value = item.content.get(position).value;
                    if (value != null && !value.equals(item.value)) write(item, value);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            return spinner;
        }
        EditText field = new EditText(context);
        field.setSingleLine();
        field.setText(item.value);
        field.setInputType(style == ItemStyleType.DIGITAL
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_TEXT);
        field.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                write(item, s.toString());
            }
        });
        return field;
    }

    private void write(IniInfoEntity item, String value) {
        item.value = value;
        written.add(item);
    }
}
