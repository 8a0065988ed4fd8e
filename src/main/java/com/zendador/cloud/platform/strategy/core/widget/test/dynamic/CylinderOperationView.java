/*
 * Builds a rounded, padded vertical card that stacks a cylinder name, a switch status light and a
 * status label, centered. All child views are created and added in init, which both constructors
 * call. The public setters only pass values or the change listener on to the matching child, so
 * they depend on init having run.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;
import com.zendador.cloud.platform.strategy.core.widget.StatusLabelView;
import com.zendador.cloud.platform.strategy.core.widget.SwitchStatusLightView;

public class CylinderOperationView extends BaseLinearLayout
{
    /**
     * Kept from init so that the child factory methods can build views with the same context.
     */
    private Context                mContext;
    private TextView               mCylinderNameView;
    private SwitchStatusLightView  mStatusLightView;
    private StatusLabelView        mStatusLabelView;

    /**
     * The margin, padding and corner radius are in dp and go through ConversionTools.dip2px before
     * use.
     */
    private final int DEFAULT_MARGIN            = 8;
    private final int DEFAULT_PADDING           = 8;
    private final int DEFAULT_CORNER_RADIUS     = 5;
    private final int DEFAULT_BACKGROUND_COLOR  = Color.parseColor("#E8ECF4");

    public CylinderOperationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CylinderOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){

        this.mContext = context;

        {
            /* setup  linear layout */
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
            setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            setOrientation(LinearLayout.VERTICAL);
            int padding = ConversionTools.dip2px(DEFAULT_PADDING);
            setPadding(padding , padding, padding, padding );
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ConversionTools.dip2px(DEFAULT_CORNER_RADIUS));
            drawable.setColor(DEFAULT_BACKGROUND_COLOR);
            // setBackground only exists from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) setBackground(drawable);
            else setBackgroundDrawable(drawable);
        }

        {
            /* add items */
            mCylinderNameView = createCylinderNameView();
            mStatusLightView = createStatusLightView();
            mStatusLabelView = createStatusLabelView();

            // The order of addView calls sets the top-to-bottom order: name, light, label.
            addView(mCylinderNameView);
            addView(mStatusLightView);
            addView(mStatusLabelView);
        }
    }

    public void setCylinderName(String value) {
        mCylinderNameView.setText(value);
    }

    /**
     * A Boolean object is passed straight to the light view, so null goes through unchanged.
     */
    public void setCylinderStatus(Boolean value){
        mStatusLightView.setStatus(value);
    }

    /**
     * Enables or disables only the light view, which the status change listener is attached to.
     */
    public void setCylinderOperationEnable(boolean enabled){
        mStatusLightView.setEnabled(enabled);
    }

    public void setCylinderStatusChangeListener(SwitchStatusLightView.OnStatusChangeListener listener){
        mStatusLightView.setOnStatusChangeListener(listener);
    }

    public void setCylinderOperationLabel(String value){
        mStatusLabelView.setText(value);
    }

    /* private methods */
    private TextView createCylinderNameView(){
        // A single-line auto-fit text view keeps long cylinder names on one line.
        AutoFitTextView textView = new AutoFitTextView(mContext);
        textView.setTextSize(14.0F);
        textView.setTextColor(Color.parseColor("#526AB2"));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setSingleLine();

        return textView;
    }

    private SwitchStatusLightView createStatusLightView(){
        SwitchStatusLightView lightView = new SwitchStatusLightView(mContext);
        // The light is a fixed 40dp square, with DEFAULT_MARGIN above and below it to separate it
        // from the name and label.
        int width = ConversionTools.dip2px(40);
        int height = ConversionTools.dip2px(40);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        int margin = ConversionTools.dip2px(DEFAULT_MARGIN);
        params.setMargins(0, margin, 0, margin);
        lightView.setLayoutParams(params);

        return lightView;
    }

    private StatusLabelView createStatusLabelView(){
        StatusLabelView labelView = new StatusLabelView(mContext);
        labelView.setTextSize(14.0F);
        labelView.setBackgroundColor("#FFA646");
        labelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        return labelView;
    }
}
