/*
 * Holds what a home page needs: the Fragment shown by default, the signed-in user's info and the
 * builder for the navigation menu. Each is set and returned as given, with no defaults, so every
 * getter returns null until its setter runs.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuBuilder;

public class HomePageDataModel extends DefaultDataModel {

    /**
     * A live Fragment object, not an identifier, so this model keeps it reachable for as long as
     * the model itself is.
     */
    private Fragment defaultFragment;

    private IUserInfoEntity userInfo;
    private NavigationMenuBuilder menuBuilder;

    public Fragment getDefaultFragment() {
        return defaultFragment;
    }

    public void setDefaultFragment(Fragment defaultFragment) {
        this.defaultFragment = defaultFragment;
    }

    public IUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IUserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public NavigationMenuBuilder getMenuBuilder() {
        return menuBuilder;
    }

    public void setMenuBuilder(NavigationMenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }
}
