/*
 * Binds parameter items to rows that each have a name, a parameter switch and a curve switch, and
 * keeps the selection in the TestTemplateDataModel it gets from a controller looked up once and
 * cached. A switch toggle goes through a shared listener to setSimpleSwitchViewStatus, which calls
 * selectParam or selectCurve. Those two edit the model's selected-parameter and selected-curve
 * lists, enforce the model's maximum counts with a toast, and clear the selected template name.
 * Selecting a curve also selects its parameter, and deselecting a parameter also deselects its
 * curve. notifyDataSetChanged sorts the list, with keyword matches first, before refreshing.
 * Templates are loaded into and exported from the selection by sid.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.SortingTools;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 检测模板参数选择的列表
 */
public class ParameterItemListAdapter extends BaseListAdapter<ParameterItemModel> {

    /**
     * initData runs right after super so both background colors exist before any row is bound.
     */
    public ParameterItemListAdapter(Context context) {
        super(context);
        initData();
    }

    /**
     * Background for rows whose display name contains the current search keyword.
     */
    protected int searchBgColor;

    /**
     * Background for every other row, including all rows when no keyword is set.
     */
    protected int defBgColor;

    protected void initData() {
        searchBgColor = Color.parseColor("#04AEFD");
        defBgColor = Color.parseColor("#FBFBFB");
    }

    protected RmiTestTemplateController testTemplateController;

    /**
     * Looks the controller up by the name "testTemplateController" on the first call and keeps it
     * in the field, so every later model access reuses the same controller.
     */
    public RmiTestTemplateController getTemplateController() {
        if (testTemplateController == null) {
            testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        }
        return testTemplateController;
    }

    /**
     * Reads $model() from the controller on every call, so the adapter keeps no copy of the
     * selection of its own.
     */
    public TestTemplateDataModel getDataModel() {
        return getTemplateController().$model();
    }

    /**
     * Adds or removes item in the model's selected-parameter list. It returns false when an add is
     * refused at the parameter limit, when the list add or remove returns false, or when removing
     * the linked curve fails. Every call first clears the selected template name, because a manual
     * change means the selection no longer matches a saved template.
     */
    protected boolean selectParam(TestTemplateDataModel dataModel, ParameterItemModel item, boolean isSelected){
        if(dataModel.getSelectedTestTemplateName() != null){
            dataModel.setSelectedTestTemplateName(null);
        }
        List<ParameterItemModel> paramList = dataModel.getSelectedParamItems();
        boolean isResult = true;
        if(isSelected){
            // An item that is already selected needs no add and no limit check, so re-selecting it
            // succeeds even when the limit has been reached.
            if(paramList.contains(item)){
                return true;
            }
            // The limit is checked before the add. When the model reports it exceeded, nothing
            // changes and the toast shows getMaxParamNum.
            if(dataModel.isExceedMaxParamNum()) {
                String msg = getContext().getString(R.string.paramter_param_max_num_tip, dataModel.getMaxParamNum());
                showToast(msg);
                return false;
            } else if(!paramList.contains(item)){
                isResult = paramList.add(item);
            }
        } else {
            // Removing a parameter also removes its curve through selectCurve(item, false), which
            // only removes and never adds, so a deselected parameter does not keep a selected
            // curve on this path.
            if (paramList.contains(item)) {
                isResult = paramList.remove(item);
            }
            if(isResult){
                isResult = selectCurve(item, false);
            }
        }
        return isResult;
    }

    protected boolean selectParam(ParameterItemModel item, boolean isSelected){
        TestTemplateDataModel dataModel = getDataModel();
        return selectParam(dataModel, item, isSelected);
    }

    /**
     * Adds or removes item in the selected-curve list, and also clears the selected template name.
     * An added curve also adds its parameter, so both limits can refuse it.
     */
    protected boolean selectCurve(ParameterItemModel item, boolean isSelected){
        TestTemplateDataModel dataModel = getDataModel();
        if(dataModel.getSelectedTestTemplateName() != null){
            dataModel.setSelectedTestTemplateName(null);
        }
        List<ParameterItemModel> curveList = dataModel.getSelectedCurveItems();
        boolean isResult = true;
        if(isSelected){
            if(curveList.contains(item)){
                return true;
            }
            // The parameter limit matters only when item is not already a selected parameter,
            // because only then would the curve add a new parameter. For example, with the
            // parameter list full and item already in it, this check is skipped and only the curve
            // limit applies.
            if(dataModel.isExceedMaxParamNum() && !dataModel.getSelectedParamItems().contains(item)) {
                String msg = getContext().getString(R.string.paramter_param_max_num_tip, dataModel.getMaxParamNum());
                showToast(msg);
                return false;
            } else if (dataModel.isExceedMaxCurveNum()) {
                String msg = getContext().getString(R.string.paramter_curve_max_num_tip, dataModel.getMaxCurveNum());
                showToast(msg);
                return false;
            } else {
                // The curve is added first and then selectParam(dataModel, item, true) adds the
                // parameter, which returns true at once if it is already there.
                if(!curveList.contains(item)){
                    isResult = curveList.add(item);
                }
                if(isResult){
                    isResult = selectParam(dataModel, item, true);
                }
            }
        } else if (curveList.contains(item)) {
            isResult = curveList.remove(item);
        }
        return isResult;
    }

    protected SimpleSwitchView.OnSwitchChangeListener onParamListener;
    /**
     * A single listener instance serves every row. The row is identified by the Integer position
     * tag that bindView sets on the switch.
     */
    protected SimpleSwitchView.OnSwitchChangeListener getOnParamListener(){
        if(onParamListener == null){
            onParamListener = new SimpleSwitchView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(SimpleSwitchView buttonView, boolean isChecked) {

                    Object o = buttonView.getTag();
                    if(o instanceof Integer) {
                        setSimpleSwitchViewStatus(buttonView, getItem((Integer) o), isChecked, false);
                    }
                }
            };
        }
        return onParamListener;
    }

    protected SimpleSwitchView.OnSwitchChangeListener onCurveListener;
    /**
     * This is the curve-switch counterpart of getOnParamListener and passes isCurve as true, so
     * the toggle goes to selectCurve.
     */
    protected SimpleSwitchView.OnSwitchChangeListener getOnCurveListener(){
        if (onCurveListener == null) {
            onCurveListener = new SimpleSwitchView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(SimpleSwitchView buttonView, boolean isChecked) {

                    Object o = buttonView.getTag();
                    if(o instanceof Integer) {
                        setSimpleSwitchViewStatus(buttonView, getItem((Integer) o),isChecked,true);
                    }
                }
            };
        }
        return onCurveListener;
    }

    /**
     * When the selection change succeeds, the list is re-sorted and redrawn through
     * notifyDataSetChanged and the listener is told which kind changed. When it is refused, the
     * switch is forced back to off, so the view matches the model after a limit toast.
     */
    protected void setSimpleSwitchViewStatus(SimpleSwitchView view, ParameterItemModel item, boolean isChecked, boolean isCurve){
        boolean isResult;
        if(item != null && isCurve){
            isResult = selectCurve(item, isChecked);
        } else {
            isResult = selectParam(item, isChecked);
        }

        if(isResult){
            notifyDataSetChanged();
            if(onSelectedListener != null) {
                if(isCurve) {
                    onSelectedListener.onCurveSelected(item, isChecked);
                } else {
                    onSelectedListener.onParamSelected(item, isChecked);
                }
            }
        } else {
            view.setSwitchStatus(false);
        }
    }

    /**
     * A new holder is built on every bind rather than stored on the view. Its constructor detaches
     * the switch listeners before styling, so a recycled row starts with no listener attached.
     */
    protected class ViewHolder {

        public ViewHolder (View parent){
            parameterNameTextView = (TextView) parseView(parent, R.id.item_parameter_name_textView);
            paramSwitchView = (SimpleSwitchView) parseView(parent, R.id.item_parameter_param_switchView);
            curveSwitchView = (SimpleSwitchView) parseView(parent, R.id.item_parameter_curve_switchView);

            int colorPrimary = parent.getContext().getResources().getColor(R.color.theme_color_primary);
            if(paramSwitchView != null) {
                paramSwitchView.setOnSwitchChangeListener(null);
                paramSwitchView.setStyleColor(colorPrimary);
            }
            if(curveSwitchView != null) {
                curveSwitchView.setOnSwitchChangeListener(null);
                curveSwitchView.setStyleColor(colorPrimary);
            }
        }

        public TextView parameterNameTextView;
        public SimpleSwitchView paramSwitchView;
        public SimpleSwitchView curveSwitchView;

    }

    /**
     * 创建视图
     *
     * @return 视图
     */
    public View inflateView() {
        // Inflated with no parent; bindView returns the view to the list.
        return getInflater().inflate(R.layout.item_defualt_parameter_info, null);
    }

    /**
     * 基类方法，加载数据
     *
     * @param position    序号
     * @param convertView 子视图
     * @param parent      父视图
     * @return 加载子视图的数据
     */
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateView();
        }
        ViewHolder holder = new ViewHolder(convertView);
        ParameterItemModel item = getItem(position);
        String name = item.getDisplayName();
        // A row is highlighted only when a keyword is set and the display name contains it.
        if(!TextUtils.isEmpty(keyword) && name.contains(keyword)){
            convertView.setBackgroundColor(searchBgColor);
        } else {
            convertView.setBackgroundColor(defBgColor);
        }

        if(holder.parameterNameTextView != null){
            // In variance mode, common items get a trailing "*" after the name.
            if(isVariance && item.isCommon()) {
                name = name + "*";
            }
            holder.parameterNameTextView.setText(name);
        }

        TestTemplateDataModel dataModel = getDataModel();
        if (holder.paramSwitchView != null) {
            List<ParameterItemModel> items = dataModel.getSelectedParamItems();
            boolean isParamStatus = items.contains(item);
            // The position tag tells the shared listener which item this switch belongs to. The
            // listener is detached while the state is set from the model and reattached
            // afterwards, so setting the state cannot run a selection change.
            holder.paramSwitchView.setTag(Integer.valueOf(position));
            holder.paramSwitchView.setOnSwitchChangeListener(null);
            holder.paramSwitchView.setSwitchStatus(isParamStatus);
            holder.paramSwitchView.setOnSwitchChangeListener(getOnParamListener());
        }
        if(holder.curveSwitchView != null){
            // Only DIGITAL-style items offer a curve switch. Other items hide it with INVISIBLE,
            // which keeps the row layout, and reset it to off. Its listener was already cleared by
            // the ViewHolder constructor.
            if(ItemStyleType.DIGITAL.equals(item.getItemStyleType())) {
                List<ParameterItemModel> items = dataModel.getSelectedCurveItems();
                boolean isCurveStatus = items.contains(item);
                holder.curveSwitchView.setVisibility(View.VISIBLE);
                holder.curveSwitchView.setTag(Integer.valueOf(position));
                holder.curveSwitchView.setOnSwitchChangeListener(null);
                holder.curveSwitchView.setSwitchStatus(isCurveStatus);
                holder.curveSwitchView.setOnSwitchChangeListener(getOnCurveListener());
            } else {
                holder.curveSwitchView.setVisibility(View.INVISIBLE);
                holder.curveSwitchView.setSwitchStatus(false);
            }
        }

        return convertView;
    }

    /**
     * The search keyword. Null or empty means there is no search, and setList resets it to null.
     */
    protected String keyword;
    protected boolean isVariance = false;

    public void setList(List<ParameterItemModel> list, boolean isVariance){
        this.isVariance = isVariance;
        setList(list);
    }

    @Override
    public void setList(List<ParameterItemModel> list) {
        // Loading a new list drops the search, so old highlighting and match-first ordering are
        // not applied to it.
        keyword = null;
        super.setList(list);
    }

    /**
     * With a keyword, the list is split so that matches come first and the rest follow, each part
     * keeping its current order. For example, [A, Bx, C, Dx] with "x" becomes [Bx, Dx, A, C].
     * super.setList is used so the keyword stays set. With an empty key, the full parameter list
     * is reloaded through this.setList, which also clears the keyword.
     */
    public void updateByKeyword(String key) {
        keyword = key;
        if(!TextUtils.isEmpty(keyword)){
            List<ParameterItemModel> list = new ArrayList<>();
            List<ParameterItemModel> prefix = new ArrayList<>();
            List<ParameterItemModel> suffix = new ArrayList<>();
            List<ParameterItemModel> source = getList();
            for (ParameterItemModel item: source) {
                if(item.getDisplayName().contains(keyword)){
                    list.add(item);
                } else{
                    suffix.add(item);
                }
            }
            prefix.addAll(list);
            prefix.addAll(suffix);
            super.setList(prefix);
        } else {
            this.setList(getDataModel().getParameterItems());
        }
    }

    /**
     * Only onParamSelected must be implemented. The curve and refresh callbacks default to doing
     * nothing.
     */
    public abstract static class OnSelectedListener {
        public abstract void onParamSelected(ParameterItemModel item, boolean status);
        public void onCurveSelected(ParameterItemModel item, boolean status){ }
        public void onNotifyData(TestTemplateDataModel dataModel){ }
    }
    protected OnSelectedListener onSelectedListener;
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    /**
     * A null sid becomes -1 so equals can be called on it. Only the first source item with that
     * sid is changed. If no item matches, nothing is refreshed. The result of the selection is
     * ignored, and the list is refreshed anyway.
     */
    public void selectParam(Integer sid, boolean isSelected) {
        if(sid == null){
            sid = -1;
        }
        TestTemplateDataModel dataModel = getDataModel();
        AccessList<ParameterItemModel> source = dataModel.getSource();
        for (ParameterItemModel item: source) {
            if(sid.equals(item.sid)){
                selectParam(dataModel, item, isSelected);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same lookup as selectParam(Integer, boolean), but it changes the curve selection of the
     * first item with a matching sid.
     */
    public void selectCurve(Integer sid, boolean isSelected) {
        if(sid == null){
            sid = -1;
        }
        AccessList<ParameterItemModel> source = getDataModel().getSource();
        for (ParameterItemModel item: source) {
            if(sid.equals(item.sid)){
                selectCurve(item, isSelected);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sorts the backing list in place before every refresh. While a keyword is set, an item whose
     * name matches sorts before one that does not. Two matches, or two non-matches, are ordered by
     * SortingTools.sortByCurveAndParamItems. Every refresh then passes the model to onNotifyData.
     */
    @Override
    public void notifyDataSetChanged() {
        TestTemplateDataModel dataModel = getDataModel();
        Collections.sort(getList(), (ParameterItemModel item1, ParameterItemModel item2) -> {
            if(item1 == item2){
                return 0;
            } else if(!TextUtils.isEmpty(keyword)) {
                if (item1.getDisplayName().contains(keyword) && item2.getDisplayName().contains(keyword)) {
                    return SortingTools.sortByCurveAndParamItems(dataModel, item1, item2);
                } else if (item1.getDisplayName().contains(keyword) && !item2.getDisplayName().contains(keyword)) {
                    return -1;
                } else if (!item1.getDisplayName().contains(keyword) && item2.getDisplayName().contains(keyword)) {
                    return 1;
                }
            }
            return SortingTools.sortByCurveAndParamItems(dataModel, item1, item2);
        });
        super.notifyDataSetChanged();
        if(onSelectedListener != null) {
            onSelectedListener.onNotifyData(dataModel);
        }
    }

    public boolean selectAll(boolean select) {
        TestTemplateDataModel dataModel = getDataModel();
        // Deselecting when nothing is selected is skipped entirely, so there is no loop and no
        // refresh.
        if(select || dataModel.getSelectedParamItems().size() != 0) {
            Iterator<ParameterItemModel> iterator = dataModel.getParameterItems().iterator();
            while (iterator.hasNext()) {
                // The loop stops at the first refusal. For example, selecting all with room for 5
                // more adds items until the limit refuses one, which shows a single toast instead
                // of one per remaining item. Deselecting also removes each item's curve through
                // selectParam.
                if(!selectParam(dataModel, iterator.next(), select)){
                    break;
                }
            }
            notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void showToast(String msg) {
        // An empty message is ignored. For an Activity context the toast is posted to the UI
        // thread, so it can be called from any thread. The application context is passed to
        // Toaster.
        if(!TextUtils.isEmpty(msg)){
            if(getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(() -> {
                    Context context = getContext();
                    if(context != null) {
                        Toaster.info(context.getApplicationContext(), msg).show();
                    }
                });
            } else {
                Context context = getContext();
                if(context != null) {
                    Toaster.info(context.getApplicationContext(), msg).show();
                }
            }
        }
    }

    /**
     * Replaces the whole selection with the template's parameter and curve ids. It returns null
     * when there is no model, when a list is larger than its limit (with a toast), or when the
     * template has no ids. Otherwise it returns whether every source item ended up as a selected
     * parameter. Both limits are checked before anything is cleared, so a rejected template leaves
     * the current selection unchanged.
     */
    public Boolean setParameterTemplateItemEntity(ParameterTemplateItemEntity temp) {
        if(temp == null){
            temp = new ParameterTemplateItemEntity();
        }
        TestTemplateDataModel dataModel = getDataModel();
        if(dataModel == null){
            return null;
        }
        List<String> paramIds = temp.getParamIdList();
        boolean isExistParm = paramIds.size() > 0;
        if(isExistParm){
            int tempSize = paramIds.size();
            int stdSize = dataModel.getMaxParamNum();
            if (tempSize > stdSize){
                String msg = getContext().getString(R.string.paramter_param_max_num_tip, stdSize);
                showToast(msg);
                return null;
            }
        }
        List<String> curveIds = temp.getCurveIdList();
        boolean isExistCurve = curveIds.size() > 0;
        if(isExistCurve){
            int tempSize = curveIds.size();
            int stdSize = dataModel.getMaxCurveNum();
            if (tempSize > stdSize){
                String msg = getContext().getString(R.string.paramter_curve_max_num_tip, stdSize);
                showToast(msg);
                return null;
            }
        }
        if(isExistParm || isExistCurve) {
            // The template name is set here and stays set until the next manual selectParam or
            // selectCurve clears it.
            dataModel.setSelectedTestTemplateName(temp.templateName);
            List<ParameterItemModel> paramic = dataModel.getSelectedParamItems();
            paramic.clear();
            List<ParameterItemModel> paramCurve = dataModel.getSelectedCurveItems();
            paramCurve.clear();
            AccessList<ParameterItemModel> items = dataModel.getSource();
            for (ParameterItemModel model : items) {
                // Ids are matched as strings, so a sid of 12 matches the template id "12". The
                // selection follows the source order, not the template's order.
                String id = String.valueOf(model.sid);
                if(isExistParm) {
                    if (paramIds.contains(id)) {
                        paramic.add(model);
                    }
                }
                if(isExistCurve && curveIds.contains(id)) {
                    paramCurve.add(model);
                    // When a template has curves but no parameters, each curve item is also
                    // selected as a parameter, in line with selectCurve. When it lists parameters,
                    // curves are taken as they are.
                    if(!isExistParm) {
                        paramic.add(model);
                    }
                }
            }
            notifyDataSetChanged();
            return paramic.size() == items.size();
        }
        return null;
    }

    /**
     * Builds a template entity whose paramIds and curveIds are the selected sids joined by commas,
     * in selection order. For example, sids 3, 7 and 9 give "3,7,9", and an empty selection gives
     * "". No template name is set.
     */
    public ParameterTemplateItemEntity getTemplateEntity() {
        ParameterTemplateItemEntity temp = new ParameterTemplateItemEntity();

        TestTemplateDataModel dataModel = getDataModel();
        int size;
        List<ParameterItemModel> paramic = dataModel.getSelectedParamItems();
        temp.paramIds = "";
        size = paramic.size();
        for (int i = 0; i < size; i++){
            temp.paramIds += paramic.get(i).sid;
            if(i < size -1){
                temp.paramIds += ",";
            }
        }

        List<ParameterItemModel> curve = dataModel.getSelectedCurveItems();
        size = curve.size();
        temp.curveIds = "";
        for (int i = 0; i < size; i++){
            temp.curveIds += curve.get(i).sid;
            if(i < size -1){
                temp.curveIds += ",";
            }
        }

        return temp;
    }
}
