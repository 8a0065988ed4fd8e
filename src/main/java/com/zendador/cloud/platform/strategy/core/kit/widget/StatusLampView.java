/*
 * Compound widget that shows a lamp icon with a label, tied to one status code. setCarBoxStatus
 * stores the code and label and turns the lamp off; setLampStatus then lights the lamp when a
 * given code matches the stored one, or from a plain flag. As in RemoteView, onLayout shrinks the
 * icon and label by one factor when the measured size is below the reference size built from 72 by
 * 72 through dip2px.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;

public class StatusLampView extends BaseLinearLayout {

	private LinearLayout mRootLayout;
	private LinearLayout mContentLayout;
	private int mRootWidth;
	private int mRootHeight;
	private int mImageSize;
	private ImageView mStatusIcon;
	private TextView  mStatusName;
	private int mTextPaddingTop;
	/**
	 * The value -1 marks that no original sizes are captured yet; the first setup call records the
	 * icon's measured size and the label's text size in pixels.
	 */
	private int mIconOriginalWidth = -1;
	private int mIconOriginalHeight;
	private float mTextOriginalSize;

	public StatusLampView(Context context) {
		super(context);

		init(context);
	}

	public StatusLampView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

    private static final int DEFAULT_ROOT_WIDTH = 72;
    private static final int DEFAULT_ROOT_HEIGHT = 72;

	private void init(Context context) {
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

		// The root layout is stretched to the measured size, then the smaller ratio is applied
		// only when it is below 1. For example, full width with a height three quarters of
		// mRootHeight gives a scale of 0.75.
		if (changed) {
			ViewGroup.LayoutParams lp = mRootLayout.getLayoutParams();
			lp.width = getMeasuredWidth();
			lp.height = getMeasuredHeight();
			mRootLayout.setLayoutParams(lp);

			int currentWidth = getMeasuredWidth();
			int currentHeight = getMeasuredHeight();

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
		LayoutInflater.from(context).inflate(R.layout.widget_status_lamp_view, this, true);

		// The casts expect these ids to be a LinearLayout, an ImageView and a TextView in the
		// inflated layout; a mismatch fails at construction.
		mRootLayout = (LinearLayout) findViewById(R.id.status_lamp_widget_root_layout);
		mContentLayout = (LinearLayout) findViewById(R.id.status_lamp_widget_content_layout);
		mStatusIcon = (ImageView) findViewById(R.id.status_lamp_widget_icon);
		mStatusName = (TextView) findViewById(R.id.status_lamp_widget_name);

	}

	/**
	 * adjust the view sacle with the param
     * @param scale
     */
	private void setup(double scale) {
		// =====================================
		//  Status adjust scale
		// =====================================
		ViewGroup.LayoutParams iconLp = mStatusIcon.getLayoutParams();
		// Scales from the sizes stored on the first call, before any shrinking.
		if (mIconOriginalWidth < 0) {
			mIconOriginalWidth = mStatusIcon.getMeasuredWidth();
			mIconOriginalHeight = mStatusIcon.getMeasuredHeight();
			mTextOriginalSize = mStatusName.getTextSize();
		}
		iconLp.width = (int) (mIconOriginalWidth * scale);
		iconLp.height = (int) (mIconOriginalHeight * scale);
		mStatusIcon.setLayoutParams(iconLp);

		float status_txt_text_size = (float) (mTextOriginalSize * scale);
		mStatusName.setTextSize(TypedValue.COMPLEX_UNIT_PX, status_txt_text_size);
	}

	/**
	 * Stays 0 until setCarBoxStatus is called, so setLampStatus(0) lights the lamp before then.
	 */
	private int status;
	public void setCarBoxStatus(int status, String statusValue) {
        this.status = status;

        // A new status always turns the lamp off; a following setLampStatus call decides whether
        // it comes back on.
        mStatusIcon.setImageResource(R.drawable.icon_light_off);
        mStatusName.setText(statusValue);
	}

	public int getStatus() {
		return status;
	}

	public void setLampStatus(int status) {
        // The lamp is on only when the code equals the stored status. After setCarBoxStatus(2,
        // label), setLampStatus(2) shows the on icon and setLampStatus(3) shows the off icon.
        setLampStatus(status == getStatus());
    }

	public void setLampStatus(boolean ledOn) {
		if (ledOn) {
			mStatusIcon.setImageResource(R.drawable.icon_light_on);
		} else {
			mStatusIcon.setImageResource(R.drawable.icon_light_off);
		}
	}
}
