/*
 * Shows a list of items in a spinner, optionally with a prompt row placed before them, and takes
 * each row's text from the vehicle name of KnowledgeDfData items. The parent SpinnerAdapter keeps
 * the list and inflates or reuses the rows. Whenever a prompt is set, this class shifts every
 * position by one, so getCount, getItem, isEnabled, getView and getDropDownView all map row n to
 * list index n - 1. Drop-down rows also show a check image on the row whose item equals the value
 * given to setSelect.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;

import java.util.Collection;

public class RepositorySimpleSpinnerAdapter<SimpleType> extends SpinnerAdapter<SimpleType> {

    /**
     * When true, getView limits the closed spinner's text to one line with no ellipsis. The
     * two-argument constructor sets it from its wrapLine flag.
     */
    private boolean singleLine;

    private String promptText;

    private int textSize = 0;

    /**
     * Item whose drop-down row shows the check image. It is compared with equals against list
     * items, not by position.
     */
    private SimpleType select;

    public SimpleType getSelect() {
        return select;
    }

    public void setSelect(SimpleType select) {
        this.select = select;
    }

    public RepositorySimpleSpinnerAdapter(Context context) {
        this(context, android.R.layout.simple_spinner_dropdown_item);
    }

    public RepositorySimpleSpinnerAdapter(Context context, boolean wrapLine) {
        this(context, android.R.layout.simple_spinner_dropdown_item);
        this.singleLine = wrapLine;
    }

    public RepositorySimpleSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void setPromptText(String promptText){
        // Null becomes the empty string, which hasPrompt treats as no prompt, so passing null or
        // "" removes the prompt row.
        this.promptText = promptText == null ? "" : promptText;
    }

    protected boolean hasPrompt(){
        return !TextUtils.isEmpty(promptText);
    }

    @Override
    public boolean isEnabled(int position) {
        // The prompt row cannot be picked; without a prompt every row is enabled.
        return hasPrompt() ? position != 0 : true;
    }

    /**
     * Replaces the whole contents. clear and addAll each notify observers, so the spinner is told
     * twice.
     */
    public void setList(Collection<? extends SimpleType> list) {
        this.clear();
        this.addAll(list);
    }

    public void add(SimpleType data){
        super.add(data);
    }

    @Deprecated
    @Override
    public void addAll(SimpleType[] data) {
        super.addAll(data);
    }

    @Override
    public void addAll(Collection<? extends SimpleType> data) {
        super.addAll(data);
    }

    @Override
    public int getCount() {
        // Example: a prompt plus three items gives four rows, and getItem(0) returns null.
        return hasPrompt() ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public SimpleType getItem(int position) {
        // With a prompt, row 0 holds no item and row n holds item n - 1, as getCount counts them.
        if (hasPrompt()) {
            return position == 0 ? null : super.getItem(position - 1);
        }
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final TextView itemText = (TextView) view;
        ViewGroup.LayoutParams layoutParams = itemText.getLayoutParams();

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        itemText.setLayoutParams(layoutParams);
        // Zero keeps the layout's own text size; a non-zero value is applied through
        // TextView.setTextSize, which reads it as scaled pixels.
        if (textSize != 0) {
            itemText.setTextSize(textSize);
        }
        if (singleLine){
            itemText.setSingleLine(false);
            itemText.setMaxLines(1);
            itemText.setEllipsize(null);
        }
        if (hasPrompt() && position == 0){
            itemText.setText(promptText);
        }else {
            // Row text comes from getText, so items that are not KnowledgeDfData show as blank.
            itemText.setText(getText(hasPrompt() ? position - 1 : position));
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final View view = super.getDropDownView(position, convertView, parent);
        // The drop-down layout must contain tvRepositorySelectText and ivRepositorySelectImg, so
        // callers need setDropDownViewResource with such a layout.
        TextView itemText = (TextView) view.findViewById(R.id.tvRepositorySelectText);
        ImageView selectImg = (ImageView) view.findViewById(R.id.ivRepositorySelectImg);
        // index is -1 for the prompt row; for example, with a prompt, row 3 maps to list index 2.
        int index = hasPrompt() ? position - 1 : position;
        // With a selection, only rows whose item equals it show the image, and the prompt row
        // never does. With no selection, row 0 is marked, which is the prompt if one is set and
        // otherwise the first item.
        if (select != null){
            selectImg.setVisibility(index >= 0 && select.equals(getObjects().get(index)) ? View.VISIBLE : View.GONE);
        }else {
            selectImg.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
        }
        itemText.setText(index >= 0 ? getText(index) : promptText);
        return view;
    }

    /**
     * Takes a list index, not a row position, so callers subtract one when a prompt is set.
     */
    private String getText(int position) {
        SimpleType type = getObjects().get(position);
        if (type instanceof KnowledgeDfData){
            return ((KnowledgeDfData) type).getVehicleName();
        }
        return "";
    }

    protected String getItemContent(SimpleType type) {
        return type != null ? type.toString() : "";
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
