/*
 * Builds pop-up menu items for the title bar's action menu. Each item gets its label from a string
 * resource and one action that runs the caller's consumers. The four public factories differ only
 * in their label resource, and buildResultAction attaches the shared dispatch.
 */
package com.privobex.fenretec_core.utils;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.privobex.fenretec_core.R;

public class FenreTecTitleBarActionMenuTools {

    /**
     * Sets a single action on the item. When the action fires, it passes the item it receives to
     * each consumer in argument order. With no consumers, or a null array, it does nothing.
     * Returns the same item it was given.
     */
    private static PopMenuItem<?> buildResultAction(
            PopMenuItem populationItem,
            ExecuteConsumer<PopMenuItem>... actions) {
        populationItem.setAction((ExecuteConsumer<PopMenuItem>) actionMenuItem -> {
            if (actions != null) {
                for (ExecuteConsumer<PopMenuItem> action : actions) {
                    action.accept(actionMenuItem);
                }
            }
        });
        return populationItem;
    }

    /**
     * Raw PopMenuItem types are used here, so the varargs consumers are passed without generic
     * checks to buildResultAction.
     */
    public static PopMenuItem<?> createEditEolOrderMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        PopMenuItem eolOrderPopMenuItem = new PopMenuItem<>();
        // Each factory reads its label through the given Context, so the label follows that
        // Context's resources, such as its locale.
        eolOrderPopMenuItem.setContent(context.getResources().getString(R.string.more_menu_edit_eol_order));
        return buildResultAction(eolOrderPopMenuItem, actions);
    }

    public static PopMenuItem<?> createAddEolOrderMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        PopMenuItem eolOrderPopMenuItem = new PopMenuItem<>();
        eolOrderPopMenuItem.setContent(context.getResources().getString(R.string.more_menu_add_eol_order));
        return buildResultAction(eolOrderPopMenuItem, actions);
    }

    public static PopMenuItem<?> createApprovedEolOrderMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        PopMenuItem eolOrderPopMenuItem = new PopMenuItem<>();
        eolOrderPopMenuItem.setContent(context.getResources().getString(R.string.more_menu_approved_eol_order));
        return buildResultAction(eolOrderPopMenuItem, actions);
    }

    public static PopMenuItem<?> createExportOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        PopMenuItem eolOrderPopMenuItem = new PopMenuItem<>();
        eolOrderPopMenuItem.setContent(context.getResources().getString(R.string.more_menu_export));
        return buildResultAction(eolOrderPopMenuItem, actions);
    }
}
