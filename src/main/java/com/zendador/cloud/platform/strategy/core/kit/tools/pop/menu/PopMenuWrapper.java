package com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu;

import android.app.Activity;
import android.view.View;
import androidx.appcompat.widget.ListPopupWindow;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.PopupWindowFactory;

import java.util.ArrayList;
import java.util.List;

/** The "more" menu of a screen: the items added so far, shown as a list under the tapped view. */
public class PopMenuWrapper {

    private final Activity activity;
    private final List<PopMenuItem> items = new ArrayList<>();
    private ListPopupWindow window;

    private PopMenuWrapper(Activity activity) {
        this.activity = activity;
    }

    public static PopMenuWrapper create(Activity activity) {
        return new PopMenuWrapper(activity);
    }

    public PopMenuWrapper addMenuItem(PopMenuItem item) {
        if (null != item) items.add(item);
        return this;
    }

    public void removeMenuItem(PopMenuItem item) {
        items.remove(item);
    }

    /** Replaces the items (null leaves none). */
    public void setMenuItems(List<PopMenuItem> menuItems) {
        items.clear();
        if (null != menuItems) items.addAll(menuItems);
    }

    public List<PopMenuItem> getMenuItems() {
        return items;
    }

    /** Shows the items under the anchor; a click runs the item's action. */
    public void show(View anchor) {
        if (items.isEmpty() || null == activity || activity.isFinishing()) return;
        window = PopupWindowFactory.Builder.create(anchor)
                .setPopMenuItems(items)
                .setClickListener((parent, view, position, id) -> {
                    try {
                        items.get(position).perform();
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }).createPopupWindowForMenu();
        window.show();
    }

    public void dismiss() {
        if (null != window && window.isShowing()) window.dismiss();
    }
}
