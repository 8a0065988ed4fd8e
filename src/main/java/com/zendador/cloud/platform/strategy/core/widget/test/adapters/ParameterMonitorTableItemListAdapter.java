/*
 * Shows a list of parameter rows, each with a name, a current value, an optional range label and,
 * for digital items, a checkbox for picking the item as a curve. Curve selection is kept in the
 * shared TestTemplateDataModel, reached through the controller fetched at construction. setList
 * puts already-selected items first, and bindView reads that same selection to restore each
 * checkbox. Value text comes from the optional ParameterMonitorDataModel when one is set,
 * otherwise from the item itself. Search highlighting and the work-condition range column are
 * applied on every bind, and both checkbox and range taps go out through OnSelectedListener.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.ExtentEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class ParameterMonitorTableItemListAdapter extends BaseListAdapter<ParameterItemModel> {

    /**
     * Text color and row background used when no keyword matches; they are loaded once in
     * initData.
     */
    protected int defColor,defBgColor;
    protected int searchBgColor;

    protected RmiTestTemplateController testTemplateController;

    /**
     * Substring that highlights matching row names; setList resets it to null, which turns
     * highlighting off.
     */
    protected String     keyword;
    /**
     * Read once at construction, so later changes in the data model are not seen by this adapter.
     */
    protected boolean isOnWorkCondition;
    /**
     * Localized "normal" range label; getRangeClickListener loads it lazily when initData skipped
     * it.
     */
    protected String normalValue;
    protected String defValue;
    /**
     * Single click listener shared by every row's range area; the row position travels in the view
     * tag.
     */
    protected View.OnClickListener onRangeClick;

    protected ParameterMonitorDataModel parameterMonitor;

    public ParameterMonitorTableItemListAdapter(Context context){
        super(context);
        initData(context);
    }

    protected void initData(Context context){
        // Must run before getDataModel is called on the next line, since getDataModel reads this
        // controller.
        testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        isOnWorkCondition = getDataModel().isWorkCondition();
        Resources res = context.getResources();
        if(isOnWorkCondition){
            normalValue = res.getString(R.string.parameter_monitor_label_value_normal);
        }
        defValue = res.getString(R.string.parameter_monitor_label_value_default);
        defColor = res.getColor(R.color.textColor);
        searchBgColor = Color.parseColor("#04AEFD");
        defBgColor = Color.parseColor("#FBFBFB");
    }

    protected TestTemplateDataModel getDataModel() {
        return testTemplateController.$model();
    }

    /**
     * Applies a checkbox change to the shared selected-curve list and returns false only when a
     * limit blocks the selection, after toasting the reason. Re-checking an item that is already
     * selected returns true and adds nothing. Unchecking removes the item if it is present.
     */
    protected boolean selectCurve(ParameterItemModel itemModel, boolean isChecked) {
        boolean result = true;

        TestTemplateDataModel dataModel = getDataModel();
        String selectedTestTemplateName = dataModel.getSelectedTestTemplateName();
        // The selected template name is cleared before any limit check, so even a rejected or
        // no-op call leaves no template selected.
        if (selectedTestTemplateName != null) {
            dataModel.setSelectedTestTemplateName((String) null);
        }

        List<ParameterItemModel> selectedCurveItems = dataModel.getSelectedCurveItems();
        if (isChecked) {
            if (selectedCurveItems.contains(itemModel)) {
                return true;
            }

            // When the parameter limit is reached, items already among the selected parameters may
            // still be added as curves; only new parameters are refused.
            if (dataModel.isExceedMaxParamNum()) {
                List<ParameterItemModel> selectedParamItems = dataModel.getSelectedParamItems();
                boolean inParamItems = selectedParamItems.contains(itemModel);
                if (!inParamItems) {
                    int maxParamNum = dataModel.getMaxParamNum();
                    String tipText = getContext().getString(R.string.paramter_param_max_num_tip, maxParamNum);
                    showToast(tipText);
                    return false;
                }
            }

            // This curve limit applies to every item, including ones that passed the parameter
            // check above.
            if (dataModel.isExceedMaxCurveNum()) {
                int maxCurveNum = dataModel.getMaxCurveNum();
                String tipText = getContext().getString(R.string.paramter_curve_max_num_tip, maxCurveNum);
                showToast(tipText);
                return false;
            }

            if (!selectedCurveItems.contains(itemModel)) {//add
                result = selectedCurveItems.add(itemModel);
            }
        } else {
            if (selectedCurveItems.contains(itemModel)) {//remove
                result = selectedCurveItems.remove(itemModel);
            }
        }

        return result;
    }

    @Override
    public void showToast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(() -> {
                Context context1 = getContext();
                if (context1 != null) {
                    Toaster.info(context1.getApplicationContext(), message).show();
                }
            });
        } else {
            if (context != null) {
                Toaster.info(context.getApplicationContext(), message).show();
            }
        }
    }

    @Override
    public View bindView(final int position, View convertView, final ViewGroup parent) {
        // Rows are recycled, and a ViewHolder is stored in the tag so the child views are looked
        // up only once per inflated row.
        if(null == convertView){
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_monitor_table_row, null);
        }
        ViewHolder holder;
        if(null == convertView.getTag()){
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        final ParameterItemModel item = getItem(position);
        // Example: keyword "Temp" highlights a row named "Coolant Temp"; an empty keyword leaves
        // every row on the default background.
        if(!TextUtils.isEmpty(keyword) && item.name.contains(keyword)){
            convertView.setBackgroundColor(searchBgColor);
        } else{
            convertView.setBackgroundColor(defBgColor);
        }

        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not call selectCurve.
        holder.curveCheckBox.setOnCheckedChangeListener(null);
        if (item.getItemStyleType() == ItemStyleType.DIGITAL) {
                TestTemplateDataModel dataModel = getDataModel();
                List<ParameterItemModel> selectedCurveItems = dataModel.getSelectedCurveItems();
                boolean checked = selectedCurveItems.contains(item);
                holder.curveCheckBox.setVisibility(View.VISIBLE);
                holder.curveCheckBox.setEnabled(true);
                holder.curveCheckBox.setChecked(checked);

                // Redraws the list after every toggle. When selectCurve refuses, the box is forced
                // back to unchecked, and setChecked fires this listener again with isChecked
                // false.
                holder.curveCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    boolean select = selectCurve(item, isChecked);
                    notifyDataSetChanged();
                    if (select) {
                        if (onSelectedListener != null) {
                            onSelectedListener.onCurveSelected(item, isChecked);
                        }
                    } else {
                        holder.curveCheckBox.setChecked(false);
                    }
                });
        } else {
            // Non-digital rows keep the space of the checkbox (INVISIBLE, not GONE), which keeps
            // the columns lined up.
            holder.curveCheckBox.setVisibility(View.INVISIBLE);
            holder.curveCheckBox.setEnabled(false);
            holder.curveCheckBox.setChecked(false);
        }

        holder.parameterNameTextView.setText(item.getDisplayName());

        String vaule = item.value;
        // If a monitor is set, its value for the sid replaces item.value. If the lookup throws,
        // item.value is kept.
        if (parameterMonitor != null) {
            try {
                vaule = parameterMonitor.getDefaultValueBySid(item.sid);
            } catch (Exception ignored) {
            }
        }

        // With no value, both the value and range cells show the default label, and the range area
        // is tappable only in work-condition mode.
        if (Check.isEmpty(vaule)) {
            item.setExtentValue(defValue);
            holder.tvRange.setText(defValue);
            holder.tvRange.setTextColor(defColor);
            if (isOnWorkCondition) {
                // The position stored here is what the shared range listener uses to find the
                // item.
                holder.llRange.setTag(Integer.valueOf(position));
                holder.llRange.setVisibility(View.VISIBLE);
                holder.llRange.setOnClickListener(getRangeClickListener());
            } else {
                holder.llRange.setOnClickListener(null);
                holder.llRange.setVisibility(View.GONE);
            }
            holder.parameterValueTextView.setText(defValue);
        } else {
            holder.parameterValueTextView.setText(vaule);
            if (isOnWorkCondition) {
                // The range label comes from the item's extent entry matching the value, with that
                // entry's color. A missing extent table or missing entry falls back to the default
                // label and color.
                WorkConditionRangeEntity wcre = item.getExtent();
                if (wcre != null) {
                    ExtentEntity extentEntity = wcre.getExtentValue(vaule);
                    if (extentEntity != null) {
                        vaule = extentEntity.getValue();
                        item.setExtentValue(vaule);
                        holder.tvRange.setText(vaule);
                        holder.tvRange.setTextColor(extentEntity.getColor());
                    } else {
                        vaule = defValue;
                        item.setExtentValue(vaule);
                        holder.tvRange.setText(vaule);
                        holder.tvRange.setTextColor(defColor);
                    }
                } else {
                    vaule = defValue;
                    item.setExtentValue(vaule);
                    holder.tvRange.setText(vaule);
                    holder.tvRange.setTextColor(defColor);
                }
                holder.llRange.setVisibility(View.VISIBLE);
                holder.llRange.setTag(Integer.valueOf(position));
                holder.llRange.setOnClickListener(getRangeClickListener());
            } else {
                // Outside work-condition mode the range column is hidden, but the extent value is
                // still reset to the default label.
                vaule = defValue;
                item.setExtentValue(vaule);
                holder.tvRange.setText(vaule);
                holder.tvRange.setTextColor(defColor);
                holder.llRange.setOnClickListener(null);
                holder.llRange.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Created on first call and reused for every row.
     */
    public View.OnClickListener getRangeClickListener() {
        if (onRangeClick == null) {
            onRangeClick = (v)->{
                if (onSelectedListener != null) {
                    Object obj = v.getTag();
                    if (obj instanceof Integer) {
                        ParameterItemModel item = getItem((Integer) obj);
                        String extentValue = item.getExtentValue();
                        // Taps are ignored when the extent value is null, equals this literal, or
                        // equals the localized normal label. Any other value is reported through
                        // onClickRange.
                        if (extentValue == null || extentValue.equals("正常")) {
                            return;
                        } else if (normalValue == null) {
                            normalValue = getContext().getString(R.string.parameter_monitor_label_value_normal);
                        }
                        if (!extentValue.equals(normalValue)) {
                            onSelectedListener.onClickRange(item);
                        }
                    }
                }
            };
        }

        return onRangeClick;
    }

    @Override
    public void setList(List<ParameterItemModel> list) {
        keyword = null;

        // Items already selected as curves are listed first
        List<ParameterItemModel> allItems = new ArrayList<>();
        List<ParameterItemModel> selectItems = new ArrayList<>();
        List<ParameterItemModel> unSelectItems = new ArrayList<>();

        List<ParameterItemModel> selectedCurveItems = getDataModel().getSelectedCurveItems();
        for (ParameterItemModel item : list) {
            if (selectedCurveItems.contains(item)) {
                selectItems.add(item);
            } else {
                unSelectItems.add(item);
            }
        }

        allItems.addAll(selectItems);
        allItems.addAll(unSelectItems);

        super.setList(allItems);
    }

    /**
     * Only redraws the rows; the list itself is not filtered.
     */
    public void updateByKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Passing null returns the rows to their own item values.
     */
    public void setParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        this.parameterMonitor = parameterMonitor;
        notifyDataSetChanged();
    }

    protected OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Receives curve toggles that were accepted, and taps on range labels that are not normal.
     */
    public interface OnSelectedListener {
        void onCurveSelected(ParameterItemModel item, boolean isSelected);

        void onClickRange(ParameterItemModel item);
    }

    private class ViewHolder {
        private final TextView parameterNameTextView;
        private final CheckBox curveCheckBox;
        private final TextView parameterValueTextView;
        private final LinearLayout llRange;
        private final TextView tvRange;

        public ViewHolder(View container) {
            this.parameterNameTextView = (TextView) parseView(container, R.id.item_parameter_name_textView);
            this.curveCheckBox = (CheckBox) parseView(container, R.id.item_parameter_curve_checkBox);
            this.parameterValueTextView = (TextView) parseView(container, R.id.item_parameter_value_textView);
            this.llRange = (LinearLayout) parseView(container, R.id.item_parameter_extent_textView_ll);
            this.tvRange = (TextView) parseView(container, R.id.item_parameter_extent_textView);
            // The checkbox starts disabled, and bindView enables it only for DIGITAL items.
            this.curveCheckBox.setEnabled(false);
        }
    }
}
