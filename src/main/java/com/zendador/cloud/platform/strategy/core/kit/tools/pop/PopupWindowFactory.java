package com.zendador.cloud.platform.strategy.core.kit.tools.pop;

import android.view.View;
import android.widget.AdapterView;
import androidx.appcompat.widget.ListPopupWindow;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import java.util.List;

/** Builds the pop-up lists anchored to a view. */
public final class PopupWindowFactory {

    private PopupWindowFactory() {}

    public static final class Builder {
        private final View anchor;
        private List<? extends PopMenuItem> items;
        private PopMenuAdapter adapter;
        private AdapterView.OnItemClickListener clickListener;

        private Builder(View anchor) { this.anchor = anchor; }

        public static Builder create(View anchor) { return new Builder(anchor); }

        public Builder setPopMenuItems(List<? extends PopMenuItem> items) { this.items = items; return this; }

        public Builder setAdapter(PopMenuAdapter adapter) { this.adapter = adapter; return this; }

        public Builder setClickListener(AdapterView.OnItemClickListener listener) { this.clickListener = listener; return this; }

        /** A list under the anchor; a click tells the listener and closes the list. */
        public ListPopupWindow createPopupWindowForMenu() {
            ListPopupWindow window = new ListPopupWindow(anchor.getContext());
            PopMenuAdapter menuAdapter = (null == adapter) ? new PopMenuAdapter(anchor.getContext()) : adapter;
            menuAdapter.set(items);
            window.setAdapter(menuAdapter);
            window.setAnchorView(anchor);
            window.setModal(true);
            window.setWidth((int) (anchor.getResources().getDisplayMetrics().density * 200));
            window.setOnItemClickListener((parent, view, position, id) -> {
                if (null != clickListener) clickListener.onItemClick(parent, view, position, id);
                window.dismiss();
            });
            return window;
        }
    }
}
