/*
 * Builds the diagnostic app's home page and routes taps on its menu. initHomePage initializes and
 * reads the home page data model, takes the menu item list from its menu builder, appends three
 * entries (data playback, auxiliary diagnosis, model info), then hands the list to the activity,
 * adds the footer and builds the page. onSelectedItem treats positions 0, 1 and 2 as those three
 * entries, in the order they are appended here. Reordering or inserting appends therefore means
 * changing the position checks as well.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import android.os.Bundle;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultHomePageControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller(name = "homePageController")
public class DefaultDiagnosticHomePageControllerImpl extends DefaultHomePageControllerImpl {

    @Override
    public void initHomePage(DefaultHomePageActivity activity, Bundle savedInstanceState) {
        // The data model is initialized here, before it is read back at the menu-building step
        // below.
        initDataModel(activity)
                .execute();

        activity.with(activity, activity.getThemeStyle());

        HomePageDataModel metadataDataModel = getDataModel().execute();
        List<NavigationMenuItem> navigationMenuItems = metadataDataModel.getMenuBuilder().getMenuItems();

        //回放数据
        NavigationMenuItem playBackMenu = new NavigationMenuItem();
        // This label is resolved through the application context held by BoxClientConfig, while
        // the next two labels use getContext().
        playBackMenu.setName(BoxClientConfig.getInstance().getAppContext().getString(R.string.default_data_play_back));
        playBackMenu.setIcon(R.drawable.icon_default_play_back);
        navigationMenuItems.add(playBackMenu);

        //辅助诊断
        NavigationMenuItem augmentedMenu = new NavigationMenuItem();
        augmentedMenu.setName(getContext().getResources().getString(R.string.detection_main_menu_label_auxiliary_diagnosis));
        augmentedMenu.setIcon(R.drawable.icon_fzzd);
        navigationMenuItems.add(augmentedMenu);

        //车型资料
        NavigationMenuItem modelMenu = new NavigationMenuItem();
        modelMenu.setName(getContext().getResources().getString(R.string.title_home_model_info));
        modelMenu.setIcon(R.drawable.icon_fgnr);
        navigationMenuItems.add(modelMenu);

        // The list from the menu builder was extended in place, so the activity receives the
        // builder's entries followed by the three appended here.
        activity.setNavigationMenuItems(navigationMenuItems);

        // The footer is added before build() so that it is part of the page that gets built.
        appendDefaultFooter(activity);
        activity.build();
    }

    @Override
    public void onSelectedItem(DefaultHomePageActivity view, int selectedPosition) {
        // Positions map to the append order above: 0 is playback, 1 is auxiliary diagnosis, 2 is
        // model info.
        if (selectedPosition == 0) {
            //数据回放
            Router.startActivity(view, "app$play_back");
        } else if (selectedPosition == 1) {
            try {
                // In offline connection mode a toast is shown and the method returns without
                // routing; if reading the stored mode throws, the trace is printed and the query
                // page still opens.
                ConnectionMode modeType = PreferenceSettings.getInstance().obtainEnumInfo(ConnectionMode.class);
                if(modeType == ConnectionMode.OFFLINE_CONNECTION_MODE){
                    new UiHelper(getContext()).showToast(getContext().getResources().getString(R.string.offline_login_tip));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("app$auxiliary_diagnosis_query")
                    .build()
                    .start();
        } else if (selectedPosition == 2) {
            // Any position other than 0, 1 or 2 falls through every branch and does nothing.
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("app$model_info")
                    .build()
                    .start();
        }
    }


}
