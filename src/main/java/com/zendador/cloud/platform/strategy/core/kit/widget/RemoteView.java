/*
 * Compound widget that inflates a remote-control layout, shows one of two panels (a status panel
 * with icon and label, or an operation panel), and passes taps to listeners that the caller
 * supplies. Construction inflates the layout and builds a ViewHolder over its children. It then
 * sets the ApplyRemote state and a click handler that does nothing. Both panels stay invisible
 * until enableRemoteStatus or enableRemoteOperation is called. When the layout changes, onLayout
 * compares the measured size with a reference size. If the view is smaller, setup shrinks both
 * icons and labels by one common factor, working from the sizes recorded at the first shrink.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;

public class RemoteView extends BaseLinearLayout {

    /**
     * Each constant holds the label that setRemoteStatus writes into the status text view, so
     * changing a label here changes what is shown.
     */
    public enum RemoteStatus {
        ApplyRemote("申请远程"),
        Remoting("远程中"),
        Queuing("排队中"),
        PleaseConnect("请连接"),
        ;

        private String statusValue;

        RemoteStatus(String statusValue) {
            this.statusValue = statusValue;
        }
    }

    public interface OnRemoteListener {
        void onRemote(RemoteStatus status);
    }

    public interface OnOperationListener {
        void showOperation();
    }

    /**
     * Status reported to OnRemoteListener on a tap; setRemoteStatus never leaves it null, because
     * a null argument becomes ApplyRemote.
     */
    private RemoteStatus mCurrentRemoteStatus;

    /**
     * Reference size that onLayout compares the measured size against; a measured dimension below
     * it causes shrinking.
     */
    private int       mRootWidth;
    private int       mRootHeight;
    private int       mImageSize;
    private int       mTextPaddingTop;
    private ViewHolder viewHolder;

    /**
     * Set once the icon and text sizes below have been captured, so every later setup call scales
     * from the same starting sizes instead of compounding earlier shrinks.
     */
    private boolean mOriginalSizeSaved;
    private int     mStatusIconWidth;
    private int     mStatusIconHeight;
    private int     mOperationIconWidth;
    private int     mOperationIconHeight;
    private float   mStatusTextSize;
    private float   mOperationTextSize;

    public RemoteView(Context context) {
        super(context);

        init(context);
    }

    public RemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private static final int DEFAULT_ROOT_WIDTH = 96;
    private static final int DEFAULT_ROOT_HEIGHT = 72;

    private void init(Context context) {
        // Reference size comes from DEFAULT_ROOT_WIDTH and DEFAULT_ROOT_HEIGHT passed through
        // dip2px from the base class.
        mRootWidth = dip2px(DEFAULT_ROOT_WIDTH);
        mRootHeight = dip2px(DEFAULT_ROOT_HEIGHT);
        mImageSize = dip2px(40);
        mTextPaddingTop = dip2px(4);

        initView(context);
    }

    /**
     *
     * if the viewgroup change it's height and width calculate the scale rate
     * adjust the view scale with the rate.
     *
     * @param changed
     *            only change it's height width when it's value
     *            = true
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs only when size or position changed; the root layout is first stretched to this
        // view's measured size so its children lay out over the full area.
        if (changed) {
            ViewGroup.LayoutParams lp = viewHolder.rootLayout.getLayoutParams();
            lp.width = getMeasuredWidth();
            lp.height = getMeasuredHeight();
            viewHolder.rootLayout.setLayoutParams(lp);

            int currentWidth = getMeasuredWidth();
            int currentHeight = getMeasuredHeight();

            // Picks the smaller of the two ratios, and only when it is below 1. Example: a
            // measured width half of mRootWidth and a height equal to mRootHeight give scaleWidth
            // 0.5 and scaleHeight 1.0, so the second branch chooses 0.5. If both ratios are 1 or
            // more, scale stays 1 and nothing is resized.
            double scaleWidth = currentWidth * 1.0 / mRootWidth;
            double scaleHeight = currentHeight * 1.0 / mRootHeight;
            double scale = 1;

            if (scaleWidth >= scaleHeight && scaleHeight < 1) {
                scale = scaleHeight;
            } else if (scaleWidth < scaleHeight && scaleWidth < 1) {
                scale = scaleWidth;
            }

            if (scale < 1) {
                setup(scale);
            }
        }
    }

    private void initView(Context context) {
        // Attaching the inflated children to this view lets the ViewHolder lookups below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.widget_remote_view, this, true);

        viewHolder = new ViewHolder(this);

        // The ViewHolder must exist before these calls because both reach into its views; they set
        // the default status and a click handler that ignores taps.
        setRemoteStatus(null);
        setOnRemoteListener(null);
    }

    /**
     * adjust the view sacle with the param
     * @param scale
     */
    private void setup(double scale) {
        // =====================================
        //  Status adjust scale
        // =====================================
        if (!mOriginalSizeSaved) {
            // Measured sizes are read here, which is valid because setup is only reached from
            // onLayout, after a measure pass. getTextSize returns pixels, which matches the
            // COMPLEX_UNIT_PX used below.
            mStatusIconWidth = viewHolder.statusIcon.getMeasuredWidth();
            mStatusIconHeight = viewHolder.statusIcon.getMeasuredHeight();
            mOperationIconWidth = viewHolder.operationIcon.getMeasuredWidth();
            mOperationIconHeight = viewHolder.operationIcon.getMeasuredHeight();
            mStatusTextSize = viewHolder.statusName.getTextSize();
            mOperationTextSize = viewHolder.operationName.getTextSize();
            mOriginalSizeSaved = true;
        }

        ViewGroup.LayoutParams iconLp = viewHolder.statusIcon.getLayoutParams();
        // Scales from the sizes stored before the first shrink, not from the current sizes.
        iconLp.width = (int) (mStatusIconWidth * scale);
        // The int cast truncates: an original width of 45 at scale 0.5 gives 22, not 23.
        iconLp.height = (int) (mStatusIconHeight * scale);
        viewHolder.statusIcon.setLayoutParams(iconLp);

        float status_txt_text_size = (float) (mStatusTextSize * scale);
        viewHolder.statusName.setTextSize(TypedValue.COMPLEX_UNIT_PX, status_txt_text_size);

        // =====================================
        //  Operation adjust scale
        // =====================================
        iconLp = viewHolder.operationIcon.getLayoutParams();
        iconLp.width = (int) (mOperationIconWidth * scale);
        iconLp.height = (int) (mOperationIconHeight * scale);
        viewHolder.operationIcon.setLayoutParams(iconLp);

        status_txt_text_size = (float) (mOperationTextSize * scale);
        viewHolder.operationName.setTextSize(TypedValue.COMPLEX_UNIT_PX, status_txt_text_size);
    }

    public void setOnRemoteListener(final OnRemoteListener listener) {
        // The status is read at tap time, not at registration, so a later setRemoteStatus changes
        // what is reported without registering again. Each call replaces the previous click
        // handler, and a null listener leaves taps doing nothing.
        viewHolder.contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onRemote(mCurrentRemoteStatus);
            }
        });
    }

    public void setRemoteStatus(final RemoteStatus remoteStatus) {
        mCurrentRemoteStatus = remoteStatus == null ? RemoteStatus.ApplyRemote : remoteStatus;

        // when status is changed,reset the icon and the status name
        viewHolder.statusIcon.setImageResource(R.drawable.ic_action_remote_normal);
        viewHolder.statusName.setText(mCurrentRemoteStatus.statusValue);

        // solidify the icon when it is some special status
        switch (mCurrentRemoteStatus) {
            case Remoting:
                // Only Remoting switches to the activated icon; every other status keeps the
                // normal icon set above, which also clears an earlier activated icon.
                viewHolder.statusIcon.setImageResource(R.drawable.ic_action_remote_activated);
                break;

            case ApplyRemote:
            case Queuing:
            case PleaseConnect:
            default:
                break;
        }
    }

    public void enableRemoteStatus() {
        // Shows the status panel and hides the operation panel; INVISIBLE keeps the hidden panel's
        // space in the layout.
        viewHolder.enableRemoteStatus();
    }

    public void setOnOperationListenter(OnOperationListener listener) {
        // Same pattern as setOnRemoteListener: a null listener installs a handler that ignores
        // taps, and each call replaces the previous one.
        viewHolder.operationLayout.setOnClickListener((view) -> {
            if (null != listener) {
                listener.showOperation();
            }
        });
    }

    public void enableRemoteOperation() {
        viewHolder.enableOperation();
    }

    /**
     * Looks up the inflated children once; each cast fails at construction if an id names a view
     * of another type.
     */
    private static class ViewHolder {
        private LinearLayout rootLayout;
        private LinearLayout contentLayout;

        private ImageView statusIcon;
        private TextView  statusName;

        private LinearLayout operationLayout;
        private ImageView    operationIcon;
        private TextView     operationName;

        public ViewHolder(View view) {
            rootLayout = (LinearLayout) view.findViewById(R.id.remote_widget_root_layout);
            contentLayout = (LinearLayout) view.findViewById(R.id.remote_widget_content_layout);
            statusIcon = (ImageView) view.findViewById(R.id.remote_widget_icon);
            statusName = (TextView) view.findViewById(R.id.remote_widget_name);

            operationLayout = (LinearLayout) view.findViewById(R.id.remote_widget_operation_layout);
            operationIcon = (ImageView) view.findViewById(R.id.remote_widget_operation_icon);
            operationName = (TextView) view.findViewById(R.id.remote_widget_operation_name);

            operationName.setText(R.string.remote_view_tips_operation);

            // Both panels start hidden, and enableRemoteStatus and enableOperation each show one
            // panel and hide the other, so at most one is visible at a time.
            contentLayout.setVisibility(View.INVISIBLE);
            operationLayout.setVisibility(View.INVISIBLE);
        }

        public void enableRemoteStatus() {
            contentLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.INVISIBLE);
        }

        public void enableOperation() {
            operationLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }
}
