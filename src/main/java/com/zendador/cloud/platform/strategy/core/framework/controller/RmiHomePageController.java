/*
 * Declares a home-page controller over HomePageDataModel. Its setup and item-selection calls act
 * directly on a DefaultHomePageActivity, while the user-info refresh and default-fragment display
 * return observables.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;

public interface RmiHomePageController extends RmiController<HomePageDataModel> {
    String ControllerName = "homePageController";
    /**
     * Takes the activity together with its saved-state Bundle, so setup runs against the live
     * activity.
     */
    void initHomePage(DefaultHomePageActivity homePageActivity, Bundle savedInstanceState);
    void selectedItem(DefaultHomePageActivity homePageActivity, int index);
    DataModelObservable<HomePageDataModel> updateUserInfo();
    DataModelObservable<HomePageDataModel> showDefaultFragment();
}
