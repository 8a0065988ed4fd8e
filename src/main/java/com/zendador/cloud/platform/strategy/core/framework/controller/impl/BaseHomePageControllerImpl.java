/*
 * Drives the home page's navigation drawer. initHomePage first builds the HomePageDataModel,
 * holding the navigation menu builder and the default fragment, then configures the activity's
 * theme, menu items and footer before calling build. selectedItem routes taps: positions 1 to 3 go
 * to the user-info, password and logout actions, and positions from 4 on go to the subclass
 * through onSelectedItem with the offset removed. Subclasses supply the default fragment and the
 * handling of their own items. Router keys such as user$login select the next screen.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuBuilder;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * 主页控制类
 */
@RequiresDataModel(HomePageDataModel.class)
public abstract class BaseHomePageControllerImpl
        extends DefaultController<HomePageDataModel>
        implements RmiHomePageController {

    /**
     * Runs the inherited no-argument initDataModel synchronously, then adds the menu builder and
     * the default fragment. Nothing happens until the returned observable is executed.
     */
    protected DataModelObservable<HomePageDataModel> initDataModel(Context context) {
        return DataModelObservable.put(() -> {
            HomePageDataModel dataModel = initDataModel().execute();
            dataModel.setMenuBuilder(generateNavigationMenuItems(context));
            dataModel.setDefaultFragment(getDefaultFragment());
            return dataModel;
        });
    }

    @Override
    public void initHomePage(DefaultHomePageActivity activity, Bundle savedInstanceState) {
        // Must run first, because the menu items set two lines down are read from the model it
        // fills. The activity's build call comes last, after the theme, items and footer are in
        // place.
        initDataModel(activity).execute();
        activity.with(activity, activity.getThemeStyle());
        activity.setNavigationMenuItems(getDataModel().execute().getMenuBuilder().getMenuItems());
        appendDefaultFooter(activity);
        activity.build();
    }

    @Override
    public DataModelObservable<HomePageDataModel> updateUserInfo() {
        return DataModelObservable.put(() -> {
            HomePageDataModel dataModel = getDataModel().execute();
            // Looks up the login controller by name. If none is registered, the model is returned
            // with its user info unchanged.
            RmiUserInfoController controller = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
            if (controller != null) {
                dataModel.setUserInfo(controller.$model().obtainUserInfo());
            }
            return dataModel;
        });
    }

    @Override
    public DataModelObservable<HomePageDataModel> showDefaultFragment() {
        return DataModelObservable.put(()-> {
            HomePageDataModel dataModel = getDataModel().execute();
            dataModel.setDefaultFragment(getDefaultFragment());
            return dataModel;
        });
    }

    @Override
    public void selectedItem(DefaultHomePageActivity activity, int position) {
        HomePageDataModel dataModel = getDataModel().execute();
        // Ignores the tap when the model or builder is missing, or when the position is at or
        // beyond the menu count.
        if(dataModel != null
                && dataModel.getMenuBuilder() != null
                && dataModel.getMenuBuilder().getMenuCount() > position){
            // Position 0 is the separator added first in generateNavigationMenuItems, so it
            // matches no case and does nothing.
            switch (position) {
                case 1: {
                    // 用户详情
                    onUserInfoAction(activity);
                    break;
                }
                case 2: {
                    onUpdatePasswordAction(activity);
                    break;
                }
                case 3: {
                    onExitAccountAction(activity);
                    break;
                }
            }
            // Items a subclass appends after the three user entries are renumbered from zero; for
            // example, position 5 reaches onSelectedItem as 1.
            if(position >= 4)
                onSelectedItem(activity, position - 4);
        }
    }

    protected NavigationMenuBuilder generateNavigationMenuItems(Context context) {
        // The order here fixes the positions selectedItem relies on: separator 0, user info 1,
        // password 2, logout 3. Any extra items must come after these.
        return NavigationMenuBuilder.create()
                .addSeparator()
                .addNoCheck(context.getString(R.string.home_page_menu_item_user_info), R.drawable.ic_user_info)
                .addNoCheck(context.getString(R.string.home_page_menu_item_user_update_password), R.drawable.ic_user_update_password)
                .addNoCheck(context.getString(R.string.home_page_menu_item_user_logout), R.drawable.ic_exit_to_app)
                ;
    }

    protected DefaultHomePageActivity appendDefaultFooter(DefaultHomePageActivity activity) {
        // The footer has two fixed actions, About and Exit app, wired to the handlers below. The
        // same activity is returned for chaining.
        activity.footerItem(
                R.string.home_page_menu_item_about, R.drawable.ic_about_app)
                .setOnClickFooter(view -> onAboutAppAction(activity))
                .footerSecondItem(
                R.string.home_page_menu_item_exit_app, R.drawable.ic_exit_app)
                .setOnClickFooterSecond(view -> onExitAppAction(activity));
        return activity;
    }

    @UmengBehaviorTrace(eventId = "app.home.forward.user_detail")
    protected void onUserInfoAction(DefaultHomePageActivity activity) {
        RouterWrapper.startActivity(activity, "user$detail");
    }

    @UmengBehaviorTrace(eventId = "app.home.forward.user_update_password")
    protected void onUpdatePasswordAction(DefaultHomePageActivity activity) {
        RouterWrapper.startActivity(activity, "user$update_password");
    }

    @UmengBehaviorTrace(eventId = "app.home.action.exitAccount")
    protected void onExitAccountAction(DefaultHomePageActivity activity) {
        // Logs out synchronously before opening the login screen, then finishes the home activity
        // so it does not stay open beneath it.
        RmiUserInfoController controller = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        controller.logout().execute();
        RouterWrapper.startActivity(activity, "user$login");
        activity.finish();
    }

    @UmengBehaviorTrace(eventId = "app.home.forward.app_about")
    protected void onAboutAppAction(DefaultHomePageActivity activity) {
        RouterWrapper.startActivity(activity, "app$about");
    }

    @UmengBehaviorTrace(eventId = "app.home.action.exitApp")
    protected void onExitAppAction(DefaultHomePageActivity activity) {
        // Exiting is handed to the activity's own back-press handling instead of finishing here.
        activity.onBackPressed();
    }

    protected abstract Fragment getDefaultFragment();
    public abstract void onSelectedItem(DefaultHomePageActivity activity, int position);

}
