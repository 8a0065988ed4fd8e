/*
 * Drawer toggle bound to an activity's toolbar that, besides the standard ActionBarDrawerToggle
 * icon handling, asks the activity to rebuild its options menu each time the drawer finishes
 * opening or closing.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zendador.cloud.platform.strategy.core.kit.R;

public class ActionBarDrawerToggleCompat extends ActionBarDrawerToggle {

    private AppCompatActivity appCompatActivity;

    /**
     * Passes the two string resources as the accessibility descriptions for the open and closed
     * drawer states, and keeps the activity for menu invalidation.
     */
    public ActionBarDrawerToggleCompat(AppCompatActivity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.navigation_menu_drawer_open, R.string.navigation_menu_drawer_close);
        this.appCompatActivity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        appCompatActivity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        appCompatActivity.supportInvalidateOptionsMenu();
    }
}
