/*
 * A ConstraintLayout that inflates the right control panel layout and then looks up three state
 * buttons and two image controls by id. Each control is exposed through a getter. It holds only
 * these references; click handling and state changes are left to whoever reads them, such as
 * InCallView, which builds this view in code.
 */
package com.cysavan.presentation.ui.widget.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drasarex.hileiaps.R;

public class RightControlView extends ConstraintLayout {
    @Nullable
    private final CallImageButton slamButton;
    @Nullable
    private final CallImageButton markButton;
    @Nullable
    private final CallImageButton freezeButton;
    @Nullable
    private final AppCompatImageButton workbenchButton;
    @Nullable
    private final AppCompatImageView floatWindowsButton;

    public RightControlView(Context context) {
        this(context, null);
    }

    public RightControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.right_control_view, this);
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // The findViewById call returns null when an id is missing from the inflated layout, hence
        // the nullable fields. Its generic result is cast to each field's type, so a view of
        // another class under an id would throw.
        slamButton = findViewById(R.id.btn_slam);
        markButton = findViewById(R.id.btn_mark);
        freezeButton = findViewById(R.id.btn_freeze);
        workbenchButton = findViewById(R.id.btn_workbench);
        floatWindowsButton = findViewById(R.id.iv_float_windows);
    }

    @Nullable
    public CallImageButton getSlamButton() {
        return slamButton;
    }

    @Nullable
    public CallImageButton getMarkButton() {
        return markButton;
    }

    @Nullable
    public CallImageButton getFreezeButton() {
        return freezeButton;
    }

    @Nullable
    public AppCompatImageButton getWorkbenchButton() {
        return workbenchButton;
    }

    @Nullable
    public AppCompatImageView getFloatWindowsButton() {
        return floatWindowsButton;
    }
}
