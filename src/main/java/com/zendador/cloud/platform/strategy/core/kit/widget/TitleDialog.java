package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * The list that drops from a screen's title to pick what it shows (a DTC type, say): its adapter,
 * anchor and item listener are set by the screen.
 */
public class TitleDialog extends ListPopupWindow {

    public TitleDialog(Context context) {
        super(context);
        setModal(true);
    }
}
