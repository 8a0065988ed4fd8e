/*
 * ListView with a transparent selector that measures itself tall enough to show every item at
 * once.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

public class StaticListView extends ListView {

	public StaticListView(Context context) {
		super(context);
		
		init();
	}

	public StaticListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	private void init() {
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge limit makes the list report the summed height of its items; the
		// shift keeps that size within the 30 bits MeasureSpec leaves for size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
