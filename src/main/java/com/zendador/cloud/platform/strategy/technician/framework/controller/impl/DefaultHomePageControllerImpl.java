/*
 * Sets up the technician home page. It picks the start fragment from the configured client
 * function mode and fills the navigation menu from the data model's menu builder plus one
 * play-back entry. Selecting position 0 opens the play-back screen. initHomePage first initialises
 * the data model, because the menu is read from it, and builds the activity last.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseHomePageControllerImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultVehicleHomeFragment;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.DefaultHomePageFragment;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller( name = "homePageController" )
public class DefaultHomePageControllerImpl extends BaseHomePageControllerImpl {

    @Override
    protected Fragment getDefaultFragment() {
        // Only Vehicle mode gets the vehicle fragment; every other mode falls back to the default
        // home page fragment.
        if (BoxClientConfig.getInstance().getClientFunctionMode() == ClientFunctionMode.Vehicle) {
            return DefaultVehicleHomeFragment.newInstance();
        } else {
            return DefaultHomePageFragment.newInstance();
        }
    }

    @Override
    public void initHomePage(DefaultHomePageActivity activity, Bundle savedInstanceState) {
        // The data model must be initialised here before getDataModel() is read for its menu
        // builder a few steps later.
        initDataModel(activity).execute();
        activity.with( activity, activity.getThemeStyle() );

        List< NavigationMenuItem > menuItems = getDataModel().execute().getMenuBuilder().getMenuItems();

        NavigationMenuItem navigationMenuItem = new NavigationMenuItem();
        // The label is resolved through the context LanguageManager returns, not through the plain
        // context, so its text comes from that manager's resources.
        navigationMenuItem.setName(LanguageManager.attachBaseContext( getContext() ).getResources().getString(R.string.default_data_play_back));
        navigationMenuItem.setIcon( R.drawable.icon_default_play_back );
        // The play-back entry is added after the builder's items, so it is last in the list handed
        // to the activity.
        menuItems.add( navigationMenuItem );

        activity.setNavigationMenuItems( menuItems );

        appendDefaultFooter( activity );

        // build() comes after the theme, menu items and footer are set on the activity, so it sees
        // all of them.
        activity.build();
    }

    @Override
    public void onSelectedItem(DefaultHomePageActivity activity, int position) {
        // Positions other than 0 do nothing here.
        if( position == 0 )
            Router.startActivity( activity, "app$play_back" );
    }
}
