/*
 * Hosts three image buttons (arrow, circle, brush) that fold onto the arrow's position and fan
 * back out to their laid-out positions. On the first spread after layout, each button's X is
 * recorded and circle and brush are moved onto the arrow with a translation offset. spread
 * animates that offset to zero, and shrink animates it back and then hides the views. A running
 * shrink is kept so that a later spread can cancel it first. A click on any button is passed by
 * view id to an optional ExpandedItemClick listener.
 */
package com.cysavan.presentation.ui.widget.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.drasarex.hileiaps.R;

public class ExpandedMenu extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "ExpandedMenu";

    private AppCompatImageButton arrow;
    private AppCompatImageButton circle;
    private AppCompatImageButton brush;
    private boolean isOpen = false;
    private View rootLayout;
    private View view;
    /**
     * These stay zero until initData first records them, and shrink computes its collapse offsets
     * from them.
     */
    private float arrowX,circleX,brushX;
    /**
     * Holds the collapse that is still running, or null; spread cancels it before setting the
     * views visible again.
     */
    private AnimatorSet shrinkAnim;

    public ExpandedMenu(Context context) {
        this(context, null);
    }

    public ExpandedMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setListener();
    }

    private void init() {
        // With this as root, the layout's views are attached to this RelativeLayout, and the call
        // returns this widget itself.
        view = LayoutInflater.from(getContext())
                .inflate(R.layout.expanded_menu, this);
        rootLayout = view.findViewById(R.id.root);
        arrow = view.findViewById(R.id.arrow);
        circle = view.findViewById(R.id.circle);
        brush = view.findViewById(R.id.brush);
    }

    private void setListener() {
        arrow.setOnClickListener(this);
        circle.setOnClickListener(this);
        brush.setOnClickListener(this);
    }



    private void initData(){
        Log.e(TAG,"ExpandedMenu");
        // Once the arrow stands apart from both other buttons, the recorded positions are kept.
        // While the positions are equal, as the zero defaults are, they are read again.
        if (Math.abs(arrowX - circleX) > 0 && Math.abs(arrowX - brushX) > 0){
            return;
        }
        arrowX = arrow.getX();
        circleX = circle.getX();
        brushX = brush.getX();
        Log.e(TAG,"fs:arrowX = " + arrowX);
        Log.e(TAG,"fs:circleX = " + circleX);
        Log.e(TAG,"fs:brushX = " + brushX);
        arrow.setX(arrowX);
        // setX stores the difference as translationX: arrowX 10 and circleX 60 give circle a
        // translationX of -50, which stacks it on the arrow.
        circle.setX(arrowX);
        brush.setX(arrowX);

        Log.e(TAG,"fs:arrowTranslationX = " + arrow.getTranslationX());
        Log.e(TAG,"fs:circleTranslationX = " + circle.getTranslationX());
        Log.e(TAG,"fs:brushTranslationX = " + brush.getTranslationX());
    }

    public void spread() {
        Log.e(TAG,"ExpandedMenu:spread");
        if (shrinkAnim != null) {
            shrinkAnim.cancel();
            shrinkAnim = null;
        }
        initData();

        rootLayout.setVisibility(VISIBLE);
        arrow.setVisibility(VISIBLE);
        circle.setVisibility(VISIBLE);
        brush.setVisibility(VISIBLE);
        // The offsets from initData go back to zero over 200 ms, so the buttons slide from the
        // arrow out to their layout positions.
        ObjectAnimator transX1 = ObjectAnimator.ofFloat(circle, "translationX", 0);
        ObjectAnimator transX2 = ObjectAnimator.ofFloat(brush, "translationX", 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(200);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.playTogether(transX1, transX2);
        animSet.start();
        isOpen = true;
    }

    public void shrink() {
        Log.e(TAG,"ExpandedMenu:shrink");

        // Reapplies initData's offsets, for example 10 - 60 = -50, which pulls each button back
        // onto the arrow.
        ObjectAnimator transX1 = ObjectAnimator.ofFloat(circle, "translationX",  arrowX - circleX);
        ObjectAnimator transX2 = ObjectAnimator.ofFloat(brush, "translationX",arrowX - brushX);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(200);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.playTogether(transX1, transX2);
        animSet.start();
        shrinkAnim = animSet;
        // Everything is hidden only when the collapse finishes, so the motion stays visible.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootLayout.setVisibility(GONE);
                arrow.setVisibility(GONE);
                circle.setVisibility(GONE);
                brush.setVisibility(GONE);
            }
        });
        // Cleared at once, while the collapse is still running.
        isOpen = false;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when no listener is set.
        int id = v.getId();
        if (id == R.id.arrow) {
            if (expandedItemClick != null) {
                expandedItemClick.processNewOperation(R.id.arrow);
            }
        } else if (id == R.id.circle) {
            if (expandedItemClick != null) {
                expandedItemClick.processNewOperation(R.id.circle);
            }
        } else if (id == R.id.brush) {
            if (expandedItemClick != null) {
                expandedItemClick.processNewOperation(R.id.brush);
            }
        }
    }

    private ExpandedItemClick expandedItemClick;

    public void setExpandedItemClick(ExpandedItemClick click) {
        expandedItemClick = click;
    }

    public interface ExpandedItemClick {
        void processNewOperation(int id);
    }
}
