/*
 * Floating edit overlay that shows either a text field or an image, chosen by setType with a
 * MarkerInfo.MarkType ordinal. The user can drag it, or scale and rotate it from its bottom-right
 * corner. On ACTION_DOWN, onInterceptTouchEvent records the start point and picks the mode; once a
 * child lets go past the slop, later moves are intercepted and handled by onTouchEvent, which
 * either translates within the parent or calls angle. setType must come before
 * setVisibility(VISIBLE) or setBitmap, because the type decides which child is shown. Text edits
 * and focus changes go out through EditTextChangedListener.
 */
package com.cysavan.presentation.ui.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.drasarex.hileiaps.R;
import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.vslam.MarkerInfo;
import com.cysavan.publiclib.utils.image.BitmapUtils;

public class DragLayout extends FrameLayout {
    private final String TAG = getClass().getSimpleName();
    /**
     * 父布局的宽高
     */
    private int parentWidth;
    /**
     * Read lazily on the first move, with 0 meaning not yet read; they bound both the drag area
     * and the largest allowed scale.
     */
    private int parentHeight;

    private DragEditText mEditText;
    private DragImageView mImageView;

    private float lastX;
    private float lastY;
    private AppCompatImageView imgRotate;
    private AppCompatImageView imgDelete;
    /**
     * Mode for the current gesture, reset on each ACTION_DOWN.
     */
    private EditType currentType = EditType.TRANSLATION;
    private PaintFlagsDrawFilter drawFilter;
    private float downX;
    private float downY;
    /**
     * Any value other than the text ordinal is treated as image by currentView and getBitmap.
     */
    private int slamType = MarkerInfo.MarkType.MARK_TEXT.ordinal();
    /**
     * Center of the overlay in the parent's coordinates, used as the pivot by angle.
     */
    private PointF cen = new PointF();
    private EditTextChangedListener editTextChangedListener;


    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        XLog.i(TAG, "init");
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        View dragView = inflate(getContext(), R.layout.view_drag, null);
        mEditText = dragView.findViewById(R.id.ed_drag);
        mImageView = dragView.findViewById(R.id.img_drag);
        imgRotate = dragView.findViewById(R.id.img_edit_rotate);
        imgDelete = dragView.findViewById(R.id.img_edit_delete);
        // Deleting only hides the overlay; setVisibility(GONE) also hides both content views, and
        // setVisibility(VISIBLE) can show it again.
        imgDelete.setOnClickListener(v -> {
            setVisibility(GONE);
            XLog.i(TAG, "img delete onClick");
        });
        addView(dragView);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("sss", "焦点" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editTextChangedListener != null) {
                    // The whole text is forwarded as a String after each edit; nothing is sent
                    // while no listener is set.
                    editTextChangedListener.onEditTextChanged(s + "");
                }
            }
        });

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("sss", "焦点" + hasFocus);
                if (editTextChangedListener != null) {
                    editTextChangedListener.onEditTextHasFocus(hasFocus);
                }
            }
        });


    }

    public void setTextColor(int color) {
        mEditText.setDragTextColor(color);
    }

    public void setTextBgColor(int color) {
        mEditText.setBgColor(color);
    }

    public View currentView() {
        if (slamType == MarkerInfo.MarkType.MARK_TEXT.ordinal()) {
            return mEditText;
        }
        return mImageView;
    }

    public Bitmap getBitmap() {
        if (slamType == MarkerInfo.MarkType.MARK_TEXT.ordinal()) {
            return BitmapUtils.getViewBitmap(mEditText);
        }
        // Requires the drawable to be a BitmapDrawable, which setImageBitmap in setBitmap creates.
        return ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Set before the children draw, so the content and handles are drawn with anti-aliasing
        // and bitmap filtering.
        canvas.setDrawFilter(drawFilter);
        super.dispatchDraw(canvas);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        mEditText.clearFocus();
        // The caret stays hidden until setVisibility(VISIBLE) in text mode turns it back on.
        mEditText.setCursorVisible(false);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Showing resets translation, scale and rotation and restores the handles to normal size.
        // Text mode starts 260 px above the layout position and image mode at it; any other type
        // changes neither content view.
        if (visibility == VISIBLE) {
            if (slamType == MarkerInfo.MarkType.MARK_TEXT.ordinal()) {
                setTranslationY(-260);
                mEditText.setVisibility(VISIBLE);
                mEditText.setCursorVisible(true);
            } else if (slamType == MarkerInfo.MarkType.MARK_IMAGE.ordinal()) {
                mImageView.setVisibility(VISIBLE);
                setTranslationY(0);
            }

            setTranslationX(0);

            setScaleX(1);
            setScaleY(1);

            setRotation(0);
            imgRotate.setScaleX(1);
            imgRotate.setScaleY(1);

            imgDelete.setScaleX(1);
            imgDelete.setScaleY(1);

        } else {
            // Hiding sets both content views to GONE, so the next show reveals only the one
            // matching the current type.
            mEditText.setVisibility(GONE);
            mImageView.setVisibility(GONE);
        }
    }

    public void setType(int type) {
        slamType = type;
    }


    public void setBitmap(Bitmap bitmap) {
        // setVisibility runs first, so the transform is reset and the image view is shown (if the
        // image type is set) before it receives the bitmap.
        setVisibility(VISIBLE);
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = (int) event.getRawX() - downX;
                float offsetY = (int) event.getRawY() - downY;
                if (Math.abs(offsetX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(offsetY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getRawX();
            lastY = event.getRawY();
            cen.x = getLeft() + getWidth() * getScaleX() / 2;
            cen.y = getTop() + getHeight() * getScaleY() / 2;
            XLog.i(TAG, "%f , %f , right %d , bottom %d , width %d , height %d", event.getX(), event.getY(), getRight(), getBottom(), getWidth(), getHeight());
            // getX and getY are in this view's local coordinates, so the corner test follows scale
            // and rotation. Example with width 300 and height 120: a touch at (250, 100) is 50 and
            // 20 from the corner, both under 80, so it scales and rotates; a touch at (150, 100)
            // drags.
            if ((Math.abs(event.getX() - getWidth()) < 80) && Math.abs(event.getY() - getHeight()) < 80) {
                currentType = EditType.SCALE_ROTATION;
            } else {
                currentType = EditType.TRANSLATION;
            }
            // ACTION_DOWN is not intercepted, so the children still receive it. Later events
            // return true, but a child's disallow request keeps this method from running until the
            // child releases it past the slop.
            return false;

        }
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The cast requires the parent to be a ViewGroup.
                if (parentWidth == 0) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();

                }
                // Raw screen deltas are used, so the drag is unaffected by this view's translation
                // changing under the finger.
                float deltaX = event.getRawX() - lastX;
                float deltaY = event.getRawY() - lastY;
                if (currentType == EditType.SCALE_ROTATION) {
                    cen.x = getTranslationX() + getLeft() + getWidth() / 2f;
                    cen.y = getTranslationY() + getTop() + getHeight() / 2f;
                    angle(cen, lastX, lastY, event.getRawX(), event.getRawY());
                } else {
                    // Movement toward an edge is dropped once the overlay is already past it.
                    // Example: with left 100, right 400 and parent width 1080, leftward moves stop
                    // once translationX is below -100, and rightward ones once it is above 680.
                    if (((getTranslationX() < -getLeft()) && deltaX < 0)
                            || (getTranslationX() > parentWidth - getRight() && deltaX > 0)) {
                        deltaX = 0;
                    }

                    if (((getTranslationY() < -getTop()) && deltaY < 0)
                            || (getTranslationY() > parentHeight - getBottom() && deltaY > 0)) {
                        deltaY = 0;
                    }
                    setTranslationX(getTranslationX() + deltaX);
                    setTranslationY(getTranslationY() + deltaY);
                }
                // Updated after every move, so each delta and each angle step is measured from the
                // previous event rather than from the gesture start.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                break;
        }
        return true;
    }

    public void angle(PointF cen, float prex, float prey, float curx, float cury) {
        float la, lb, lc;

        // previous touch point relative to the center
        float keyW = prex - cen.x;
        float keyH = prey - cen.y;

        /**
         * Squared side lengths of the triangle formed by the center, the previous and the current point.
         * Law of cosines: cos = (b2 + c2 - a2) / (2*b*c)
         */
        la = (curx - cen.x) * (curx - cen.x) + (cury - cen.y) * (cury - cen.y);//center to current point
        lb = keyW * keyW + keyH * keyH;//center to previous point
        lc = (curx - prex) * (curx - prex) + (cury - prey) * (cury - prey);//previous to current point

        // new scale follows the change of distance from the center
        float ms = (float) Math.sqrt(la / lb) * getScaleX();
        // Example: moving from 100 to 110 px from the center at scale 1 gives ms 1.1. A scale
        // wider or taller than the parent, or below 0.3, cancels the whole step, rotation
        // included.
        if ((getWidth() * ms > parentWidth) || (getHeight() * ms > parentHeight)) {
            return;
        } else if (ms < 0.3f) {
            return;
        }
        setScaleX(ms);
        setScaleY(ms);
        // The handles get the inverse scale, so they keep the same size on screen as the overlay
        // grows or shrinks.
        imgDelete.setScaleX(1f / ms);
        imgDelete.setScaleY(1f / ms);
        imgRotate.setScaleX(1f / ms);
        imgRotate.setScaleY(1f / ms);

        // sign of the cross product gives the rotation direction
        int direction = keyW * (cury - cen.y) - keyH * (curx - cen.x) > 0 ? 1 : 0;

        // cosine of the angle at the center
        double cosc = (lb + la - lc) / (Math.sqrt(lb) * 2.0 * Math.sqrt(la));

        // rounding may push the cosine outside [-1, 1], where acos is undefined
        if (cosc > 1) {
            cosc = 1;
        } else if (cosc < -1) {
            cosc = -1;
        }
        double rad = Math.acos(cosc);
        float degree = (float) Math.toDegrees(rad);

        // Example: previous point (100, 0) and current point (0, 100) from the center give lb = la
        // = 10000 and lc = 20000, so the cosine is 0 and the angle 90 degrees. The cross product
        // is 10000, which is positive, so rotation grows by 90, clockwise on screen with y
        // pointing down.
        if (direction == 0) {
            setRotation(getRotation() - degree);
        } else {
            setRotation(getRotation() + degree);
        }

    }

    /**
     * Scale-rotate comes from the corner handle; a touch anywhere else drags.
     */
    enum EditType {
        SCALE_ROTATION,
        TRANSLATION;
    }


    public void setEditTextChangedListener(EditTextChangedListener editTextChangedListener) {
        this.editTextChangedListener = editTextChangedListener;
    }

    /**
     * Receives the text after each edit and each focus change of the text field.
     */
    public interface EditTextChangedListener {
        void onEditTextChanged(String value);

        void onEditTextHasFocus(boolean hasFocus);
    }
}
