/*
 * Builds a non-cancelable dialog for entering a template name. The Builder inflates the dialog
 * layout and caches its views in a ViewHolder. Before build(), callers can fill in the title, tips
 * and preset text and attach a save listener. build() then wires the close button and wraps the
 * dialog. The save button passes the trimmed text to the listener but leaves the dialog open, so
 * the caller decides when to call dismiss().
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class ParameterTemplateCreateDialogFactory {

    private AlertDialogPlus alertDialogPlus;

    private ParameterTemplateCreateDialogFactory(AlertDialogPlus alertDialogPlus){
        this.alertDialogPlus = alertDialogPlus;
        // With cancel turned off, back presses and taps outside do not close the dialog; only the
        // close button or dismiss() do.
        this.alertDialogPlus.setCancelable(false);
    }

    public void show(){
        alertDialogPlus.show();
    }

    public void dismiss(){
        alertDialogPlus.getDialog().dismiss();
    }

    public boolean isShow(){
        // Returns false instead of throwing when the wrapper or its inner dialog is absent, so it
        // can be asked before the first show().
        return alertDialogPlus != null && alertDialogPlus.getDialog() != null ? alertDialogPlus.getDialog().isShowing() : false;
    }

    public static class Builder{

        /**
         * The builder owns the dialog and its views until build() hands the dialog to a new
         * factory instance.
         */
        private AlertDialogPlus dialogPlus;
        private ViewHolder viewHolder;

        private Builder(Context context){
            this.dialogPlus = AlertDialogPlus.create(context);
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_create_parameter_template, null);
            this.viewHolder = new ViewHolder(rootView);
            this.dialogPlus.setView(rootView);
        }

        public static Builder create(Context context){
            return new Builder(context);
        }

        public Builder setEditTextValue(String value){
            // These setters do nothing if the layout has no such view, instead of failing.
            if(viewHolder.dialogAddTemplateName != null) viewHolder.dialogAddTemplateName.setText(value);
            return this;
        }

        public Builder setTitle(String value) {
            if(viewHolder.dialogTitle != null) viewHolder.dialogTitle.setText(value);
            return this;
        }

        public Builder setTips(String value) {
            if(viewHolder.dialogTips != null) viewHolder.dialogTips.setText(value);
            return this;
        }

        public Builder setOnTemplateCreateListener(OnTemplateCreateListener listener){
            viewHolder.dialogAddTemplateSave.setOnClickListener((view)->{
                // Input is trimmed, so a name of only spaces reaches the listener as an empty
                // string; an empty name is passed on, not filtered out here.
                String inputValue = viewHolder.dialogAddTemplateName.getText().toString().trim();
                if(listener != null) listener.createTemplate(inputValue);
            });
            return this;
        }

        public ParameterTemplateCreateDialogFactory build(){
            // The close button gets its handler only here, so it has no effect on a dialog whose
            // builder never reached build().
            viewHolder.dialogAddTemplateClose.setOnClickListener((view)-> dialogPlus.getDialog().dismiss());
            return new ParameterTemplateCreateDialogFactory(dialogPlus);
        }
    }

    /**
     * 事件监听回调
     */
    public interface OnTemplateCreateListener{
        void createTemplate(String templateName);
    }


    /**
     * Looks each view up once by id from the inflated root, so the setters and click handlers
     * share the same references.
     */
    private static class ViewHolder {

        private ImageButton dialogAddTemplateClose;
        private EditText dialogAddTemplateName;
        private FancyButton dialogAddTemplateSave;
        private TextView dialogTitle;
        private TextView dialogTips;

        public ViewHolder(View rootView){
            dialogAddTemplateClose = rootView.findViewById(R.id.dialog_add_template_close);
            dialogAddTemplateName = rootView.findViewById(R.id.dialog_add_template_name);
            dialogAddTemplateSave = rootView.findViewById(R.id.dialog_add_template_save);
            dialogTitle = rootView.findViewById(R.id.tv_dialog_title);
            dialogTips = rootView.findViewById(R.id.tv_dialog_tips);
        }

    }

}
