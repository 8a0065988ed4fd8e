/*
 * Turns a list of FormItemConfig entries into form rows in a scrollable container (a titled text
 * field for style 1, a titled drop-down for style 2, an image for style 4) and later reads the
 * user's answers back. Each input keeps its FormItemConfig as a view tag and is also stored in
 * editTexts or spinners, which is how getCallbackData pairs each current value with the entry's
 * id. Rows are appended on every addFormView call and are removed only by clear.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.FormItemConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils.AutoSizeUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormView extends LinearLayout {

    public NestedScrollView scrollView;
    public LinearLayout container;
    /**
     * Text fields in creation order; getCallbackData reads these lists, not the container, so
     * clear() must empty them together with the container.
     */
    public List<EditText> editTexts = new ArrayList<>();
    public List<CompatSpinner> spinners = new ArrayList<>();

    public FormView(Context context) {
        super(context);
        init(context);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        inflate(context, R.layout.layout_form_view,this);
        scrollView = findViewById(R.id.scroll_view_form_view);
        container = findViewById(R.id.container_form_view);
    }


    /**
     * A null or empty list returns before anything is created, and entries with any other style
     * value are skipped without adding a view.
     */
    public void addFormView(List<FormItemConfig> list) {

        if (list == null || list.size() == 0) {
            return;
        }
        // One LayoutParams instance is shared by every drop-down row built in this call: centered
        // horizontally with 10dp bottom, left and right margins.
        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.CENTER_HORIZONTAL;

        Context context = getContext();
        int b = AutoSizeUtils.dp2px(context, 10.0F);
        layout.bottomMargin = b;
        layout.leftMargin = b;
        layout.rightMargin = b;
        // The two widths and the Glide request manager are computed on first need and reused for
        // the rest of the loop, so a list with no text fields never computes the 130dp width.
        Integer dropDownWidth = null;
        Integer editTextWidth = null;
        RequestManager manager = null;
        for (FormItemConfig data : list) {
            //文本输入框
            if (data.style == 1) {
                LinearLayout linearLayout = new LinearLayout(context);
                LayoutParams linearLayoutLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                linearLayoutLayoutParams.bottomMargin = b;
                linearLayoutLayoutParams.leftMargin = b;
                linearLayoutLayoutParams.rightMargin = b;
                linearLayout.setLayoutParams(linearLayoutLayoutParams);
                linearLayout.setOrientation(HORIZONTAL);
                // The inner row gets zero width with weight 1, so it absorbs all spare width and
                // pushes the fixed-width text field to the right end of the row.
                LinearLayout linearLayout_1 = new LinearLayout(context);
                LayoutParams linearLayoutLayoutParams_1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                linearLayoutLayoutParams_1.weight = 1.0F;
                linearLayout_1.setLayoutParams(linearLayoutLayoutParams_1);
                linearLayout_1.setOrientation(HORIZONTAL);
                TextView textView;
                textView = new TextView(context);
                LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.gravity = Gravity.CENTER;
                textView.setLayoutParams(textViewLayoutParams);
                textView.setText(data.title);
                linearLayout_1.addView(textView);
                EditText editText = new EditText(context);
                LayoutParams editTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (editTextWidth == null) {
                    editTextWidth = AutoSizeUtils.dp2px(context, 130.0F);
                }
                editTextLayoutParams.width = editTextWidth;
                editText.setBackgroundResource(R.drawable.bg_edit_text);
                editText.setLayoutParams(editTextLayoutParams);
                if (data.value != null && !data.value.isEmpty()) {
                    editText.setText(data.value);
                }
                // This tag is how getCallbackData finds the id under which this field's text is
                // returned.
                editText.setTag(R.id.edit_text_id, data);
                linearLayout.addView(linearLayout_1);
                linearLayout.addView(editText);
                container.addView(linearLayout);
                editTexts.add(editText);
                continue;
            }

            //下拉菜单
            if(data.style == 2){
                LinearLayout horizontalLayout = new LinearLayout(context);
                horizontalLayout.setLayoutParams(layout);
                horizontalLayout.setOrientation(HORIZONTAL);
                TextView textView = new TextView(context);
                LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.rightMargin = b;
                textView.setLayoutParams(textViewLayoutParams);
                textView.setText(data.title);
                if (dropDownWidth == null) {
                    dropDownWidth = AutoSizeUtils.dp2px(context, 70F);
                }
                CompatSpinner compatSpinner = new CompatSpinner(context);
                LayoutParams spinnerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                compatSpinner.setLayoutParams(spinnerLayoutParams);
                // The same 70dp value sets both the minimum closed width and, further down, the
                // width of the opened list.
                compatSpinner.setMinimumWidth(dropDownWidth);
                compatSpinner.setTag(R.id.spinner_id,data);
                // The adapter shows each option's name; the option's value is what getCallbackData
                // reports.
                SimpleSpinnerAdapter<FormItemConfig.OptionsBean> myAdapterl = new SimpleSpinnerAdapter<FormItemConfig.OptionsBean>(getContext()) {
                    @Override
                    protected String getItemContent(FormItemConfig.OptionsBean dataBean) {
                        return dataBean.name;
                    }
                };
                compatSpinner.setAdapter(myAdapterl);
                myAdapterl.setList(data.options);
                horizontalLayout.addView(textView);
                horizontalLayout.addView(compatSpinner);
                compatSpinner.setDropDownWidth(dropDownWidth);
                container.addView(horizontalLayout);
                spinners.add(compatSpinner);
                continue;
            }

            //图片
            if (data.style == 4) {
                final ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                imageView.setTag(R.id.image_view_id,data);

                if (manager == null){
                    manager = Glide.with(context);
                }

                // Glide loads data.value into the view in the background; images add nothing to
                // the returned form data.
                manager.load(data.value)
                        .into(imageView);
                container.addView(imageView);
                continue;
            }
        }
    }

    /**
     * 获取提交数据
     */
    public Map<String,String> getCallbackData(){
        // Text fields are read first, then drop-downs, into one map keyed by FormItemConfig.id; if
        // two entries share an id the later put wins, so a drop-down overrides a text field with
        // the same id.
        Map<String,String> data = new HashMap<>();
        EditText editText;
        int editTextCount = editTexts.size();
        if (editTextCount > 0){
            for(int index =0;index < editTextCount;index++){
                editText = editTexts.get(index);
                if (editText == null){
                    continue;
                }
                Object tag =  editText.getTag(R.id.edit_text_id);
                if(tag instanceof FormItemConfig){
                    FormItemConfig formItemConfig =(FormItemConfig)tag;
                    // The text is trimmed, so "  abc " is stored as "abc" and whitespace-only
                    // input becomes an empty string that is still included.
                    data.put(formItemConfig.id,editText.getText().toString().trim());
                }
            }
        }

        CompatSpinner spinner;
        int spinnerCount = spinners.size();
        if (spinnerCount > 0){
            for(int index =0;index < spinnerCount;index++){
                spinner = spinners.get(index);
                if (spinner == null){
                    continue;
                }
                Object tag =  spinner.getTag(R.id.spinner_id);
                if(tag instanceof FormItemConfig){
                    FormItemConfig formItemConfig =(FormItemConfig)tag;
                    // A spinner with no selection returns null here, fails the instanceof check
                    // and adds no key.
                    Object selectedItem = spinner.getSelectedItem();
                    if (selectedItem instanceof FormItemConfig.OptionsBean) {
                        data.put(formItemConfig.id,((FormItemConfig.OptionsBean) selectedItem).value);
                    }
                }
            }
        }

        return data;
    }

    /**
     * Removes every row, images included, and forgets the tracked inputs, so the next addFormView
     * starts from an empty form.
     */
    public void clear(){
      container.removeAllViews();
      editTexts.clear();
      spinners.clear();
    }

}
