/*
 * Builds two dropdown list popups for fault-code types and computes a screen position for a custom
 * popup. Each list popup turns an item click into a DtcInfoEvent post carrying the chosen DtcType,
 * then dismisses itself. The type list always posts a read event, while the operation list posts
 * read for its first row and clear for every other row. calculatePopWindowPos stands apart: it
 * measures a content view and places it against the screen's right edge, below the anchor, or
 * above it when the space below is too short.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ListPopupWindow;

import com.evvania.base.util.ScreenUtils;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.DisplayUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcOperationListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcTypeListAdapter;

import java.util.List;

public class PopupWindowTools {


    public static ListPopupWindow generateDtcTypePopupWindow(View anchorView, DefaultDtcTypeListAdapter listAdapter) {
        ListPopupWindow mListPopupWindow = new ListPopupWindow(anchorView.getContext());
        mListPopupWindow.setAdapter(listAdapter);
        // The item at the clicked position is posted as a read request before the popup closes.
        mListPopupWindow.setOnItemClickListener((adapterView, view, position, l) -> {
            DtcType data = listAdapter.getItem(position);
            DtcInfoEvent.readDtcInfo().post(data);
            mListPopupWindow.dismiss();
        });
        mListPopupWindow.setAnchorView(anchorView);
        mListPopupWindow.setHorizontalOffset(0);
        mListPopupWindow.setVerticalOffset(0);
        // The popup spans the full width, and modal mode makes a tap outside close it instead of
        // reaching the views below.
        mListPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mListPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mListPopupWindow.setModal(true);
        return mListPopupWindow;
    }

    public static ListPopupWindow generateDtcOperationPopupWindow(View anchorView, DefaultDtcOperationListAdapter listAdapter) {
        ListPopupWindow mListPopupWindow = new ListPopupWindow(anchorView.getContext());
        mListPopupWindow.setAdapter(listAdapter);
        mListPopupWindow.setOnItemClickListener((adapterView, view, position, l) -> {
            DtcType data = listAdapter.getItem(position);
            // Row 0 reads and any other row clears, so the adapter's first entry must be the read
            // operation.
            if(position==0){
                DtcInfoEvent.readDtcInfo().post(data);
            }else {
                DtcInfoEvent.clearDtcInfo().post(data);
            }
            mListPopupWindow.dismiss();

        });

        // Width is counted in units of 18sp converted to pixels, so it scales with the font
        // setting; if 18sp is 54px, the width is 864px when the list holds DtcType.E and 216px
        // otherwise.
        int fixTextWidth = DisplayUtils.sp2px(anchorView.getContext(), 18);
        List<DtcType> list=  listAdapter.getList();
        if(list.contains(DtcType.E)){
            mListPopupWindow.setWidth(fixTextWidth*16);
        }else {
            mListPopupWindow.setWidth(fixTextWidth*4);
        }


        mListPopupWindow.setAnchorView(anchorView);
        mListPopupWindow.setHorizontalOffset(0);
        mListPopupWindow.setVerticalOffset(0);
        mListPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mListPopupWindow.setModal(true);
        // RIGHT gravity lines up the popup's right edge with the anchor's, and the transparent
        // background leaves the look to the adapter's row views.
        mListPopupWindow.setDropDownGravity(Gravity.RIGHT);
        mListPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return mListPopupWindow;
    }

    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth= ScreenUtils.getScreenWidth(anchorView.getContext());
        // 测量contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int contentHeight = contentView.getMeasuredHeight();
        final int contentWidth = contentView.getMeasuredWidth();
        // 计算contentView的坐标位置，使其能够完整显示并且不遮挡锚点View
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < contentHeight);
        if (isNeedShowUp) {
            // x is the same in both branches: the content's right edge meets the screen's right
            // edge.
            windowPos[0] = screenWidth - contentWidth;
            windowPos[1] = anchorLoc[1] - contentHeight;
        } else {
            windowPos[0] = screenWidth - contentWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
