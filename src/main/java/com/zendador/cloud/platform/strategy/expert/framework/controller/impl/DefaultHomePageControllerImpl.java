/*
 * Builds the expert app's home page and routes menu clicks. initHomePage initialises the data
 * model, applies the activity's theme, takes the menu items from the data model's menu builder,
 * and appends a play-back entry. It then adds the default footer and builds the activity.
 * onSelectedItem starts the play-back route for index 0.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseHomePageControllerImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller(name = "homePageController")
public class DefaultHomePageControllerImpl extends BaseHomePageControllerImpl {

    @Override
    public void onSelectedItem(DefaultHomePageActivity activity, int index) {
        // Only index 0 is handled; any other index does nothing.
        switch (index) {
            case 0:
                Router.startActivity(activity,  "app$play_back" );
                break;
        }
    }

    @Override
    public void initHomePage(DefaultHomePageActivity activity, Bundle bundle) {
        // The data model is initialised first because getDataModel is read a few steps later for
        // the menu builder.
        initDataModel(activity)
                .execute();

        activity
                .with(activity,activity.getThemeStyle());

        List<NavigationMenuItem> items = getDataModel()
                .execute()
                .getMenuBuilder()
                .getMenuItems();

        NavigationMenuItem menuItem = new NavigationMenuItem();
        // The title is read through the context returned by LanguageManager.attachBaseContext, not
        // straight from getContext.
        String viewTitle = LanguageManager.attachBaseContext(getContext()).getString(R.string.default_data_play_back);
        menuItem.setName(viewTitle);
        menuItem.setIcon(R.drawable.icon_default_play_back);

        // The entry is added to the list returned by the menu builder, so it follows every item
        // already there.
        items.add(menuItem);
        activity
                .setNavigationMenuItems(items);

        // The footer goes in after the menu items are set, and build is called last, once all
        // setup is done.
        appendDefaultFooter(activity);

        activity
                .build();
    }

    @Override
    protected Fragment getDefaultFragment() {
        return null;
    }

}
