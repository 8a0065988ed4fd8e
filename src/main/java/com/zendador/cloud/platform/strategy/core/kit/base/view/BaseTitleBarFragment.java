/*
 * Fragment with a title bar above a content frame: onViewCreated finds both in its fixed layout,
 * builds a TitleBarSupportDelegate, colours the bar's texts, lets initTitleBar configure the bar,
 * then inflates the subclass's content layout into the frame.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.TitleBarSupportDelegate;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public abstract class BaseTitleBarFragment<P extends BasePresenter> extends BaseFragment<P> {

    private TitleBar mTitleBar;
    private FrameLayout mFragmentLayout;

    private TitleBarSupportDelegate mTitleBarDelegate;

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_base_title;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        this.mTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
        this.mTitleBarDelegate = TitleBarSupportDelegate.create(this.gainActivity(), this.mTitleBar);
        // One colour from the dark material text resource is applied alike to title, subtitle,
        // navigation and action text.
        int resourceColor = this.getResources().getColor(R.color.theme_color_text_default_material_dark);
        this.mTitleBar.setTitleColor(resourceColor);
        this.mTitleBar.setSubTitleColor(resourceColor);
        this.mTitleBar.setNavigationTextColor(resourceColor);
        this.mTitleBar.setActionTextColor(resourceColor);
        this.mFragmentLayout = (FrameLayout) this.findViewById(R.id.fragment_content);
        // initTitleBar runs before the content is inflated, so a subclass's onContentLayoutCreated
        // can already count on the configured bar.
        this.initTitleBar(this.mTitleBar);
        int resourceId = this.onBindContentLayoutId();
        if (0 != resourceId) {
            // Inflating with a null parent drops the root's XML layout params; addView then
            // applies the frame's defaults. An id of 0 adds no content.
            View layoutView = this.getLayoutInflater().inflate(resourceId, null);
            this.mFragmentLayout.addView(layoutView);
            this.onContentLayoutCreated(layoutView);
        }
    }

    protected abstract int onBindContentLayoutId();

    protected abstract void onContentLayoutCreated(@NonNull View contentView);

    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setNavigationIcon(R.drawable.nav_back);
        // The default back arrow calls onBackPressed, which hands the press to the activity.
        titleBar.setNavigationClickListener(view -> this.onBackPressed());
        titleBar.setTitle(R.string.app_name);
        titleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }


    public TitleBar getTitleBar() {
        return this.mTitleBar;
    }

    public FrameLayout getFragmentContent() {
        return this.mFragmentLayout;
    }

    public TitleBarSupportDelegate getTitleBarDelegate() {return this.mTitleBarDelegate;}
}
