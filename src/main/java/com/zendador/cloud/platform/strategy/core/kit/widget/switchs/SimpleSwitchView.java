/*
 * A pill-shaped on/off switch built from a LinearLayout whose single child, a mask image, sits at
 * the left or right edge through the layout's gravity. Taps and short horizontal drags flip the
 * state through changeStatus, which runs a zero-length translate animation on the mask. The
 * animation's end callback moves the mask with gravity, swaps the background drawable and notifies
 * the listener. setSwitchStatus sets the state directly, without animation or a listener call. The
 * mIsOpen, isAnimFinish and isChangedByTouch flags together allow at most one flip per gesture and
 * none while a flip is pending.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.switchs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.kit.R;

public class SimpleSwitchView extends LinearLayout {

    /**
     * Callers override either variant; the two-argument one, which the view invokes, forwards to
     * the one-argument form by default.
     */
    public static abstract class OnSwitchChangeListener{
        public void onSwitchChanged(boolean open){
        }

        public void onSwitchChanged(SimpleSwitchView view, boolean open){
            onSwitchChanged(open);
        }
    }

    //已开启背景色
    StateListDrawable onDrawable;
    //未开启背景色
    StateListDrawable offDrawable;
    //开关切换回调监听
    private OnSwitchChangeListener switchChangeListener;

    private ImageView maskImage;

    /**
     * X coordinate of the last ACTION_DOWN, used as the reference for the tap and drag thresholds.
     */
    private float x=0;

    private boolean mIsOpen;
    private boolean mSwitchEnabled = true;
    private boolean isAnimFinish = true;//判断动画效果是否播放完毕，若播放完毕，则可重置mIsOpen，反之则不可
    private boolean isChangedByTouch =false;
    private Context context;

    public SimpleSwitchView(Context context) {
        super(context);
        init(context);
    }

    public SimpleSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Scales by screen density and truncates toward zero; at density 1.5, 1.5dp gives 2.25 and so
     * 2 pixels.
     */
    public static int dipToPixels(Context ctx, float dip){
        return (int) (ctx.getResources().getDisplayMetrics().density * dip);
    }

    private void init(Context context) {
        this.context = context;

        onDrawable = getBgStateDrawable(context, Color.parseColor("#4CD964"));
        offDrawable = getBgStateDrawable(context, Color.parseColor("#CCCCCC"));

        // The initial background comes from a resource, not from offDrawable, until a state or
        // color change replaces it.
        this.setBackgroundResource(R.drawable.shape_simple_switch_bg_off);
        this.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        // Leaves a 1.5dp gap between the mask and each end of the track.
        int margin = dipToPixels(context, 1.5f);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, 0, margin, 0);
        maskImage = new ImageView(getContext());
        maskImage.setLayoutParams(lp);
        maskImage.setImageResource(R.drawable.shape_simple_switch_mask);
        this.addView(maskImage);
    }

    public boolean isSwitch(){
        return mIsOpen;
    }

    /**
     * Applies the state at once through gravity and background; unlike a touch flip, it neither
     * animates nor calls the listener.
     */
    public void setSwitchStatus(boolean opened) {
        mIsOpen = opened;
        if (mIsOpen) {
            this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        if (mIsOpen) {
            this.setBackgroundDrawable(onDrawable);
        } else {
            this.setBackgroundDrawable(offDrawable);
        }
    }

    /**
     * This flag only hides the mask and makes onTouchEvent swallow touches; it does not change the
     * View enabled state that the background drawables depend on.
     */
    public void setSwitchEnabled(boolean enabled) {
        mSwitchEnabled = enabled;
        if(mSwitchEnabled){
            maskImage.setVisibility(VISIBLE);
        }else{
            maskImage.setVisibility(INVISIBLE);
        }
    }

    /**
     * Rebuilds both drawables, using the color only for the on state, then reapplies the
     * background for the current state.
     */
    public void setStyleColor(int color) {
        onDrawable = getBgStateDrawable(context, color);
        offDrawable = getBgStateDrawable(context, Color.parseColor("#CCCCCC"));

        if (mIsOpen) {
            this.setBackgroundDrawable(onDrawable);
        } else {
            this.setBackgroundDrawable(offDrawable);
        }

    }

    private StateListDrawable getBgStateDrawable(Context context, int value) {
        StateListDrawable stateDrawable = new StateListDrawable();
        GradientDrawable drawable;

        // A 100dp radius is far beyond half the 21dp height, which gives fully rounded ends.
        int radius = dipToPixels(context, 100);

        float[] radiusArr = new float[]{ radius, radius, radius, radius, radius, radius, radius, radius};

        drawable = new GradientDrawable();
        //设置背景颜色
        drawable.setColor(value);
        //设置背景圆角
        drawable.setCornerRadii(radiusArr);
        //设置背景大小
        drawable.setSize(dipToPixels(context, 40),dipToPixels(context, 21));

        // Only the enabled state is mapped, so the drawable shows while the view is enabled.
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, drawable);

        return stateDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returns true so the events are consumed without effect.
        if(!mSwitchEnabled){
            return true;
        }

        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                break;
            // A release within 5 pixels of the press point counts as a tap and flips the switch;
            // after any release the per-gesture guard is cleared.
            case MotionEvent.ACTION_UP:
                //防止滑动后的点击效果
                if(Math.abs(event.getX() - x) <= 5){
                    changeStatus();
                }
                isChangedByTouch = false;
                break;
            // Dragging more than 5 pixels toward the opposite side flips the switch: rightward
            // only when off, leftward only when on. For example, pressing at 10 and moving to 16
            // while off opens it; a later return to 12 and release is then blocked, because this
            // gesture already flipped.
            case MotionEvent.ACTION_MOVE:
                if((event.getX() - x) > 5 && !mIsOpen){
                    changeStatus();
                }else if((event.getX() - x) < -5 && mIsOpen){
                    changeStatus();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isChangedByTouch = false;
                break;
        }
        return true;
    }

    private void changeStatus(){
        // Ignores the request while the previous animation has not ended or this gesture has
        // already flipped the switch.
        if(isAnimFinish && !isChangedByTouch) {
            isChangedByTouch = true;
            mIsOpen = !mIsOpen;
            isAnimFinish = false;
            changeOpenStatusWithAnim(mIsOpen);
        }
    }

    /**
     * The animation shifts the mask toward the new side by the free track width, getWidth() minus
     * the mask width. With zero duration the move shows no transition, and the end callback
     * replaces the temporary shift with the matching gravity.
     */
    private void changeOpenStatusWithAnim(final boolean isOpen) {
        if(isOpen){
            Animation ta=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0.0f,
                    TranslateAnimation.ABSOLUTE,getWidth() - maskImage.getWidth(),
                    TranslateAnimation.RELATIVE_TO_SELF,0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,0.0f);
            ta.setDuration(0);
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation first lets gravity alone place the mask.
                    maskImage.clearAnimation();
                    SimpleSwitchView.this.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    isAnimFinish = true;
                    SimpleSwitchView.this.setBackgroundDrawable(mIsOpen ? onDrawable : offDrawable);

                    // The listener receives the new state after the background has been swapped.
                    if (switchChangeListener != null) {
                        switchChangeListener.onSwitchChanged(SimpleSwitchView.this, mIsOpen);
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            maskImage.startAnimation(ta);
        }else{
            // The negative distance moves the mask back to the left edge; the end callback mirrors
            // the opening branch with left gravity.
            Animation ta=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0.0f,
                    TranslateAnimation.ABSOLUTE,maskImage.getWidth() - getWidth(),
                    TranslateAnimation.RELATIVE_TO_SELF,0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,0.0f);
            ta.setDuration(0);
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    maskImage.clearAnimation();
                    SimpleSwitchView.this.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    isAnimFinish = true;
                    SimpleSwitchView.this.setBackgroundDrawable(mIsOpen ? onDrawable : offDrawable);

                    if (switchChangeListener != null) {
                        switchChangeListener.onSwitchChanged(SimpleSwitchView.this, mIsOpen);
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            maskImage.startAnimation(ta);
        }
    }

    public OnSwitchChangeListener getSwitchChangeListener() {
        return switchChangeListener;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener switchChangeListener) {
        this.switchChangeListener = switchChangeListener;
    }

}
