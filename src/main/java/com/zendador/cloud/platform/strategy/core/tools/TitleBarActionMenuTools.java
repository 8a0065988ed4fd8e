/*
 * Creates pop-up menu items for a title bar. Each factory sets the item's text from a string
 * resource and installs one action. When that action is triggered, it calls every given consumer
 * in order with the item. The view item gets its text, but an action with no steps.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

public class TitleBarActionMenuTools {

    private static PopMenuItem<?> buildResultAction(PopMenuItem menuItem, ExecuteConsumer<PopMenuItem>... actions) {
        // The item stores one combined action, which holds onto the actions array and goes through
        // it each time it runs.
        menuItem.setAction((ExecuteConsumer<PopMenuItem>) (popMenuItem)->{
            // A null array leaves the combined action doing nothing, and so does a call with no
            // consumers, which passes an empty array.
            if(actions != null){
                for (ExecuteConsumer<PopMenuItem> action : actions) {
                    // Consumers run in argument order; one that throws stops those after it.
                    action.accept(popMenuItem);
                }
            }
        });
        return menuItem;
    }

    /**
     * 读取
     * */
    public static PopMenuItem<?> createReadOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        // Each call makes a new item, so items are not shared between menus.
        PopMenuItem menuItem = new PopMenuItem<>();
        menuItem.setContent(context.getResources().getString(R.string.more_menu_read));
        return buildResultAction(menuItem, actions);
    }

    /**
     * 写入
     * */
    public static PopMenuItem<?> createWriteOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        PopMenuItem menuItem = new PopMenuItem<>();
        menuItem.setContent(context.getResources().getString(R.string.more_menu_write));
        return buildResultAction(menuItem, actions);
    }

    /**
     * 导入
     * */
    public static PopMenuItem<?> createImportOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        PopMenuItem menuItem = new PopMenuItem<>();
        menuItem.setContent(context.getResources().getString(R.string.more_menu_import));
        return buildResultAction(menuItem, actions);
    }

    /**
     * 导出
     * */
    public static PopMenuItem<?> createExportOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        PopMenuItem menuItem = new PopMenuItem<>();
        menuItem.setContent(context.getResources().getString(R.string.more_menu_export));
        return buildResultAction(menuItem, actions);
    }

    /**
     * 查看
     * */
    public static PopMenuItem<?> createViewOperationMenuItem(Activity activity, String path) {
        PopMenuItem menuItem = new PopMenuItem<>();
        menuItem.setContent(activity.getResources().getString(R.string.ini_info_menu_file));
        return buildResultAction(menuItem, (popMenuItem)->{
        });
    }
}
