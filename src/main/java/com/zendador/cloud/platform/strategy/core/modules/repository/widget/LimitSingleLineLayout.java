/*
 * Lays out tag views inflated from the mTextViewDrawable resource, built from plain strings
 * through setLabels or from KnowledgeTagData name and count through setLabelsGenericity. onMeasure
 * estimates height by simulating row wrapping, and onLayout places children left to right with
 * gaps between them. With line feed on, children wrap into rows. With it off, one row is kept: an
 * overflowing child is placed only if it is the first or more than half its width fits, and every
 * later child is removed. Highlight, ellipsize, single-line mode and the click listener are read
 * while views are created, so they must be set before the labels.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LimitSingleLineLayout extends ViewGroup {

    private final String TAG = getClass().getSimpleName();

    private int mLeftAndRightSpace;//水平方向上的间隔
    private int mRowSpace;//竖直方向上的间隔

    private TextUtils.TruncateAt mEllipsize;//省略方式
    private String mSpanText = "";//高亮显示文字
    private int mSpanTextColorId = Color.RED;//高亮显示文字颜色id
    private boolean mIsSingleLine = false;//是否单行
    private boolean mCanLineFeed;//是否可以换行
    private int mTextViewDrawable;//标签布局
    private List<String> labels;

    private OnItemTextViewClickListener mOnItemTextViewClickListener;//标签点击事件

    public LimitSingleLineLayout(Context context) {
        this(context, null);
    }

    public LimitSingleLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitSingleLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when attributes are absent: 10 px for both gaps, wrapping on, and resource id 0
        // for the item layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        mLeftAndRightSpace = a.getDimensionPixelSize(R.styleable.LineBreakLayout_leftAndRightSpace, 10);
        mRowSpace = a.getDimensionPixelSize(R.styleable.LineBreakLayout_rowSpace, 10);
        mCanLineFeed = a.getBoolean(R.styleable.LineBreakLayout_canLineFeed, true);
        mTextViewDrawable = a.getResourceId(R.styleable.LineBreakLayout_textViewDrawable, 0);
        a.recycle();
        // Starts as an empty list; setLabels with isAddTextView false replaces it with the
        // caller's list, which may be null.
        labels = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because the row count below uses their measured widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int height = heightSize;
        // An exact height spec is used as given; otherwise the height is computed from the
        // children.
        if (heightMode != MeasureSpec.EXACTLY) {
            int cCount = getChildCount();
            int row = 1;// 行数,至少一行
            int lengthX;
            // tempLengthX holds the width still free on the current row, after the horizontal gap.
            int tempLengthX = widthSize;
            if (cCount > 0) {
                if (!mCanLineFeed) {
                    height = getChildAt(0).getMeasuredHeight();
                } else {
                    for (int i = 0; i < cCount; i++) {
                        View childView = getChildAt(i);
                        int cWidth = childView.getMeasuredWidth();
                        // Example: width 300, gap 10, children 120 wide: the first leaves 170, the
                        // second 40, the third does not fit and starts row 2. With 40 px children
                        // and a row gap of 10, the height is 40 * 2 + 10 = 90.
                        if (tempLengthX >= cWidth) {
                            lengthX = tempLengthX - cWidth;
                        } else {
                            row++;
                            lengthX = widthSize - cWidth;
                        }
                        tempLengthX = lengthX - mLeftAndRightSpace;
                    }
                    // Every row is assumed to be as tall as the first child, so mixed child
                    // heights are not reflected in the total.
                    View childView = getChildAt(0);
                    // 高度等于 子View高度 乘 行数 + (行数-1)*竖直方向间距
                    int cHeight = childView.getMeasuredHeight();
                    height = cHeight * row + (row - 1) * mRowSpace;
                    Log.v(TAG, "总高度:" + height + " 行数：" + row + "  标签高度：" + cHeight);
                }
            } else {
                height = 0;
            }
        }
        // Only bottom padding is added; the other paddings are not included in the measured size.
        setMeasuredDimension(widthSize, height + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        // lengthX is the right edge of the current child within its row, and rowHeight is the
        // bottom edge of the current row.
        int lengthX = 0;
        int rowHeight = 0;//竖直方向上的累加高度
        int row = 0;// 行数,第一行固定从0开始
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            lengthX = lengthX + cWidth;
            // Example: 40 px children with a 10 px row gap put row 0's bottom at 40 and row 1's at
            // 90; each child's own height is used.
            rowHeight = row * (cHeight + mRowSpace) + cHeight;
            if (mCanLineFeed) {
                // A row breaks when the child's right edge would pass the view's width.
                if (lengthX > r - l) {
                    row++;
                    // Resetting to the child's width moves that child to x 0 on the new row.
                    lengthX = cWidth;
                    rowHeight = row * (cHeight + mRowSpace) + cHeight;
                }
            } else {
                if (lengthX > getWidth()) {
                    if (i == 0) {
                        child.layout(0, rowHeight - cHeight, lengthX, rowHeight);
                    } else {
                        int last = getWidth() - (lengthX - cWidth);
                        if (last > cWidth / 2) {
                            child.layout(lengthX - cWidth, rowHeight - cHeight, lengthX, rowHeight);
                        }
                    }
                    // Later children are removed from the group itself, not just hidden, so they
                    // stay gone until the labels are set again.
                    for (int j = cCount - 1; j > i; j--) {
                        final View view = getChildAt(j);
                        if (view != null) {
                            removeView(view);
                        }
                    }
                    break;
                }
            }
            child.layout(lengthX - cWidth, rowHeight - cHeight, lengthX, rowHeight);//摆放子View
            // The gap is added after each placed child, so it also counts when the next child's
            // overflow is checked.
            lengthX += mLeftAndRightSpace;
        }
    }

    //通用标签显示
    public List<String> getLabels() {
        return labels;
    }

    //通用标签设置
    public void setLabelsGenericity(List<KnowledgeTagData> list) {
        // A null list is treated as empty, which clears all tags.
        if (list == null) list = new ArrayList<>();
        addTextViewForTag(list);
    }

    private void addTextViewForTag(List<KnowledgeTagData> list) {
        removeAllViews();
        if (list != null && list.size() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (int i = 0; i < list.size(); i++) {
                // The item layout must have a RelativeLayout root containing both
                // tvRepositoryPopTabContent and tvRepositoryPopTabNum.
                RelativeLayout v = (RelativeLayout) layoutInflater.inflate(mTextViewDrawable, null);
                TextView tvTag = v.findViewById(R.id.tvRepositoryPopTabContent);
                TextView tvTagItem = v.findViewById(R.id.tvRepositoryPopTabNum);
                KnowledgeTagData tagData = list.get(i);
                tvTag.setText(tagData.getName());
                // A zero total uses INVISIBLE rather than GONE, so the count keeps its space and
                // the tag's width does not change.
                if (tagData.getTotal() != 0) {
                    tvTagItem.setText(String.valueOf(tagData.getTotal()));
                    tvTagItem.setVisibility(View.VISIBLE);
                } else {
                    tvTagItem.setVisibility(View.INVISIBLE);
                }
                // The tag stores the item's index so the click listener can map the TextView back
                // to its position in the list.
                tvTag.setTag(i);
                // 知识库标签点击
                if (mOnItemTextViewClickListener != null) {
                    // A listener set after the views are built does not reach them; only views
                    // created afterwards get it.
                    tvTag.setOnClickListener(v1 -> mOnItemTextViewClickListener.onClick(tvTag));
                }
                addView(v);
            }
        }
    }

    //标签设置
    public void setLabels(List<String> labels, boolean isAddTextView) {
        if (this.labels == null) {
            this.labels = new ArrayList<>();
        }
        // Appending rebuilds the views for the combined list.
        if (isAddTextView) {
            this.labels.addAll(labels);
            removeAllViews();
        } else {
            // The caller's list itself is stored, so later changes the caller makes show up in
            // getLabels and in the next append.
            this.labels = labels;
            removeAllViews();
        }
        addTextView();
    }

    private void addTextView() {
        if (labels != null && labels.size() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (String label : labels) {
                final TextView tvTag = (TextView) layoutInflater.inflate(mTextViewDrawable, null);
                tvTag.setText(label);
                if (mIsSingleLine) {
                    tvTag.setSingleLine(true);
                    // Highlighting applies only in single-line mode. Matching ignores case and
                    // colours just the first occurrence, for example "basics" in "Android Basics"
                    // gives start 8 and stop 14. Ellipsize is set only on labels without a
                    // highlight.
                    if (!StringUtils.isEmpty(mSpanText) && label.toLowerCase(Locale.ROOT).contains(mSpanText.toLowerCase(Locale.ROOT))) {
                        int start = label.toLowerCase(Locale.ROOT).indexOf(mSpanText.toLowerCase(Locale.ROOT));
                        int stop = start + mSpanText.length();
                        SpannableString ss = new SpannableString(label);
                        ss.setSpan(new ForegroundColorSpan(mSpanTextColorId), start, stop, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvTag.setText(ss);
                    } else {
                        if (mEllipsize != null) tvTag.setEllipsize(mEllipsize);
                    }
                }
                //标签点击
                if (mOnItemTextViewClickListener != null) {
                    tvTag.setOnClickListener(v -> mOnItemTextViewClickListener.onClick(tvTag));
                }
                addView(tvTag);
            }
        }
    }

    /**
     * The colour is passed straight to ForegroundColorSpan as a colour value, and takes effect
     * only for labels set afterwards.
     */
    public void setSpanText(String spanText, int color) {
        mSpanText = spanText;
        mSpanTextColorId = color;
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.mEllipsize = ellipsize;
    }

    public int getLeftAndRightSpace() {
        return mLeftAndRightSpace;
    }

    public void setLeftAndRightSpace(int leftAndRightSpace) {
        this.mLeftAndRightSpace = leftAndRightSpace;
    }

    public int getRowSpace() {
        return mRowSpace;
    }

    public void setRowSpace(int rowSpace) {
        this.mRowSpace = rowSpace;
    }

    public boolean ismCanLineFeed() {
        return mCanLineFeed;
    }

    public void setCanLineFeed(boolean canLineFeed) {
        // The new value is used on the next measure and layout; it does not request one by itself.
        this.mCanLineFeed = canLineFeed;
    }

    public void setIsSingleLine(boolean isSingleLine) {
        this.mIsSingleLine = isSingleLine;
    }

    public int getTextViewDrawable() {
        return mTextViewDrawable;
    }

    public void setTextViewDrawable(int textViewDrawable) {
        this.mTextViewDrawable = textViewDrawable;
    }

    public void setOnItemTextViewClickListener(OnItemTextViewClickListener l) {
        this.mOnItemTextViewClickListener = l;
    }

    /**
     * The TextView passed in is the clicked tag's text; for generic tags its tag holds the item
     * index.
     */
    public interface OnItemTextViewClickListener {
        void onClick(TextView tvContent);
    }
}
