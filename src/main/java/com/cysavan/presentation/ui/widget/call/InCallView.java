/*
 * A FrameLayout for the in-call screen that inflates its layout, then swaps a placeholder view for
 * a RightControlView built in code. When the placeholder is found, the new view takes its place in
 * the parent, and the new view's buttons are cached in final fields. When it is not found, every
 * cached field is null. The getters hand out these references, so callers must check each one for
 * null.
 */
package com.cysavan.presentation.ui.widget.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.drasarex.hileiaps.R;

public class InCallView extends FrameLayout implements RightEventListener {

    @Nullable
    private final RightControlView rightController;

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

    public InCallView(Context context) {
        this(context, null);
    }

    public InCallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.in_call_view, this);
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // The placeholder only marks where the right controls sit and how they are laid out; when
        // it is absent, all control fields below are set to null.
        @Nullable
        View rightControllerPlaceholder = findViewById(R.id.right_controller_placeholder);
        if (rightControllerPlaceholder != null) {
            RightControlView rightControlView = new RightControlView(context);
            rightController = rightControlView;
            // The buttons are read from the new view once, so these final fields point at its
            // children for this view's lifetime.
            slamButton = rightController.getSlamButton();
            markButton = rightController.getMarkButton();
            freezeButton = rightController.getFreezeButton();
            workbenchButton = rightController.getWorkbenchButton();
            floatWindowsButton = rightController.getFloatWindowsButton();

            // The new view takes the placeholder's id-free spot under R.id.right_controller. It
            // reuses the placeholder's layout params, so the size and constraints set in XML carry
            // over.
            rightControlView.setId(R.id.right_controller);

            rightControlView.setLayoutParams(rightControllerPlaceholder.getLayoutParams());

            ViewGroup viewGroup = (ViewGroup) rightControllerPlaceholder.getParent();
            // The index is read before removal so the new view is added at the same position among
            // its siblings.
            int index = viewGroup.indexOfChild(rightControllerPlaceholder);
            viewGroup.removeView(rightControllerPlaceholder);
            viewGroup.addView(rightControlView, index);
        } else {
            rightController = null;
            slamButton = null;
            markButton = null;
            freezeButton = null;
            workbenchButton = null;
            floatWindowsButton = null;
        }
    }

    @Nullable
    public RightControlView getRightControlView() {
        return rightController;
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
