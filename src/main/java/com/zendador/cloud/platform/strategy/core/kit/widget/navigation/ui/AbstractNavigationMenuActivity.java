package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseActivity;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.adapter.NavigationMenuAdapterItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces.OnItemClickListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a navigation drawer: the user's name and account at the top, the menu rows, and
 * up to two footer rows; the page's fragment fills the rest under a toolbar. A subclass fills the
 * drawer in {@link #onInit(Bundle)} (with, setNavigationMenuItems, footer items, build); a picked
 * row goes to the subclass when it is an {@link OnItemClickListener}.
 */
public abstract class AbstractNavigationMenuActivity<P extends BasePresenter> extends BaseActivity<P> {

    protected static final int CONTENT_ID = View.generateViewId();

    protected DrawerLayout drawerLayout;
    protected Toolbar toolbar;
    protected TextView userName, userEmail;
    protected ListView menuList;
    protected TextView footer, footerSecond;
    private LinearLayout drawer;
    private List<NavigationMenuItem> menuItems = new ArrayList<>();
    private int colorSelected = 0xFF1565C0;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        drawerLayout = new DrawerLayout(this);
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(colorSelected);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getTitle());
        main.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
        FrameLayout content = new FrameLayout(this);
        content.setId(CONTENT_ID);
        main.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        drawerLayout.addView(main, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        drawer = new LinearLayout(this);
        drawer.setOrientation(LinearLayout.VERTICAL);
        drawer.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setBackgroundColor(colorSelected);
        header.setPadding(dp(16), dp(24), dp(16), dp(16));
        userName = text(18, Color.WHITE);
        userEmail = text(14, Color.WHITE);
        header.addView(userName);
        header.addView(userEmail);
        drawer.addView(header);
        menuList = new ListView(this);
        drawer.addView(menuList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        footer = text(16, 0xFF212121);
        footerSecond = text(16, 0xFF212121);
        footer.setVisibility(View.GONE);
        footerSecond.setVisibility(View.GONE);
        drawer.addView(footer);
        drawer.addView(footerSecond);
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(dp(280), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.START;
        drawerLayout.addView(drawer, lp);
        setContentView(drawerLayout);

        ActionBarDrawerToggleCompat toggle = new ActionBarDrawerToggleCompat(this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        onInit(savedInstanceState);
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setPadding(dp(16), dp(8), dp(16), dp(8));
        view.setCompoundDrawablePadding(dp(16));
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Fills the drawer. */
    public abstract void onInit(Bundle savedInstanceState);

    /** The theme's style (0 for the default); the screen keeps its colours. */
    public AbstractNavigationMenuActivity<P> with(Activity activity, int themeStyle) {
        return this;
    }

    public AbstractNavigationMenuActivity<P> setNavigationMenuItems(List<NavigationMenuItem> items) {
        this.menuItems = (null == items) ? new ArrayList<>() : items;
        return this;
    }

    public AbstractNavigationMenuActivity<P> footerItem(int nameId, int iconId) {
        footer.setText(nameId);
        footer.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        footer.setVisibility(View.VISIBLE);
        return this;
    }

    public AbstractNavigationMenuActivity<P> setOnClickFooter(View.OnClickListener listener) {
        footer.setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            if (null != listener) listener.onClick(v);
        });
        return this;
    }

    public AbstractNavigationMenuActivity<P> footerSecondItem(int nameId, int iconId) {
        footerSecond.setText(nameId);
        footerSecond.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        footerSecond.setVisibility(View.VISIBLE);
        return this;
    }

    public AbstractNavigationMenuActivity<P> setOnClickFooterSecond(View.OnClickListener listener) {
        footerSecond.setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            if (null != listener) listener.onClick(v);
        });
        return this;
    }

    /** The header (user) area's click. */
    public void setOnClickUser(View.OnClickListener listener) {
        userName.setOnClickListener(listener);
        userEmail.setOnClickListener(listener);
    }

    /** Shows the menu rows set so far; a picked row closes the drawer and goes to the subclass. */
    public void build() {
        List<NavigationMenuAdapterItem> rows = NavigationMenuAdapterItemConverter
                .getNavigationMenuAdapterItems(this, menuItems, colorSelected, true);
        menuList.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return rows.size(); }
            @Override public NavigationMenuAdapterItem getItem(int position) { return rows.get(position); }
            @Override public long getItemId(int position) { return position; }
            @Override public boolean isEnabled(int position) { return !rows.get(position).header; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                NavigationMenuAdapterItem row = rows.get(position);
                TextView view = text(row.header ? 12 : 16, row.header ? 0xFF757575 : 0xFF212121);
                view.setText(row.name);
                if (row.icon > 0) view.setCompoundDrawablesWithIntrinsicBounds(row.icon, 0, 0, 0);
                if (row.header) view.setBackgroundColor(0xFFEEEEEE);
                view.setVisibility(row.visible ? View.VISIBLE : View.GONE);
                return view;
            }
        });
        menuList.setOnItemClickListener((parent, view, position, id) -> {
            drawerLayout.closeDrawers();
            if (this instanceof OnItemClickListener) ((OnItemClickListener) this).onItemClick(position);
        });
    }

    public void replaceFragment(Fragment fragment) {
        if (null == fragment) return;
        getSupportFragmentManager().beginTransaction().replace(CONTENT_ID, fragment).commitAllowingStateLoss();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(drawer);
    }
}
