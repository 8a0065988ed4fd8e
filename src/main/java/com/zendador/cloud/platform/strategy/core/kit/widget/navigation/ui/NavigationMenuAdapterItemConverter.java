/*
 * Turns a navigation menu description into the flat list of adapter items a navigation list shows,
 * checking each entry as it goes. Two entry points take either a Navigation object holding
 * per-position collections or a list of NavigationMenuItem objects. Both apply the same rules and
 * build one NavigationMenuAdapterItem per position, in order. Any rule violation throws a
 * RuntimeException with a localized message.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.adapter.NavigationMenuAdapterItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.Navigation;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuAdapterItemConverter {

    /**
     * Each position i in nameItem drives the loop, and the optional collections are read at that
     * same index. When one of them is null, its default is used: icon 0, not a header, counter -1,
     * visible.
     */
    public static List<NavigationMenuAdapterItem> getNavigationMenuAdapterItems(Context context, Navigation navigation) {

        List<NavigationMenuAdapterItem> navigationMenuAdapterItems = new ArrayList<>();
        if (navigation.nameItem == null || navigation.nameItem.size() == 0) {
            throw new RuntimeException(context.getString(R.string.navigation_menu_list_null_or_empty));
        }

        for (int i = 0; i < navigation.nameItem.size(); i++) {

            String name = navigation.nameItem.get(i);
            int icon = 0;
            if (navigation.iconItem != null) {
                icon = navigation.iconItem.get(i);
            }

            boolean header = false;
            if (navigation.headerItem != null) {
                header = navigation.headerItem.contains(i);
            }

            int counter = -1;
            if (navigation.countItem != null) {
                // Positions with no count entry also get -1.
                counter = navigation.countItem.get(i, -1);
            }

            boolean hide = false;
            if (navigation.hideItem != null) {
                hide = navigation.hideItem.contains(i);
            }

            // Headers must carry no icon: any positive icon on a header position fails, while 0 or
            // a negative value passes.
            if (header && icon > 0) {
                throw new RuntimeException(context.getString(R.string.navigation_menu_value_icon_should_be_0));
            }

            // Regular items need a non-blank name, and the message ends with the failing position;
            // for example, a whitespace-only name at index 2 produces the message followed by 2.
            if (!header) {
                if (name == null) {
                    throw new RuntimeException(context.getString(R.string.navigation_menu_enter_item_name_position) + i);
                }

                if (name.trim().equals("")) {
                    throw new RuntimeException(context.getString(R.string.navigation_menu_enter_item_name_position) + i);
                }
            } else {
                // Headers may be unnamed: null or blank names collapse to the empty string.
                name = name != null ? name : "";

                if (name.trim().equals("")) {
                    name = "";
                }
            }

            // The selection color and selector flag are shared by every item, and the hide flag is
            // inverted into a visibility flag.
            navigationMenuAdapterItems.add(new NavigationMenuAdapterItem(name, icon, header, counter, navigation.colorSelected, navigation.removeSelector, !hide) );

        }

        return navigationMenuAdapterItems;
    }

    /**
     * Applies the same checks and defaults as the Navigation variant, but each field comes from
     * the item itself, and the color and selector flag are passed in directly.
     */
    public static List<NavigationMenuAdapterItem> getNavigationMenuAdapterItems(Context context, List<NavigationMenuItem> navigationMenuItems, int colorSelected, boolean removeSelector) {

        List<NavigationMenuAdapterItem> navigationMenuAdapterItems = new ArrayList<>();
        if (navigationMenuItems == null || navigationMenuItems.size() == 0) {
            throw new RuntimeException(context.getString(R.string.navigation_menu_list_null_or_empty));
        }

        for (int i = 0; i < navigationMenuItems.size(); i++) {

            String name = navigationMenuItems.get(i).getName();
            int icon = navigationMenuItems.get(i).getIcon();
            boolean header = navigationMenuItems.get(i).isHeader();
            int counter = navigationMenuItems.get(i).getCounter();
            boolean hide = navigationMenuItems.get(i).isHide();

            if (header && icon > 0) {
                throw new RuntimeException(context.getString(R.string.navigation_menu_value_icon_should_be_0));
            }

            if (!header) {
                if (name == null) {
                    throw new RuntimeException(context.getString(R.string.navigation_menu_enter_item_name_position) + i);
                }

                if (name.trim().equals("")) {
                    throw new RuntimeException(context.getString(R.string.navigation_menu_enter_item_name_position) + i);
                }
            } else {
                name = name != null ? name : "";

                if (name.trim().equals("")) {
                    name = "";
                }
            }

            navigationMenuAdapterItems.add(new NavigationMenuAdapterItem(name, icon, header, counter, colorSelected, removeSelector, !hide) );

        }

        return navigationMenuAdapterItems;
    }
}
