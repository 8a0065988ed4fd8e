/*
 * Binds the about screen layout: app logo, app name, a static list of menu items and a version
 * text rendered from HTML with clickable links. The constructor looks up every view and wires the
 * list adapter once. The public setters then push resource ids, HTML or a new item list into those
 * views.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticListView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultAboutMenuItemListAdapter;

import java.util.List;

public class DefaultAboutViewHolder extends ViewHolder {
    /**
     * Layout the holder is built for; each findViewById in the constructor expects its id to be in
     * this layout.
     */
    public static final int LAYOUT_ID       = R.layout.fragment_about;

    private ImageView appLogoImageView;
    private TextView appNameTextView;
    private StaticListView aboutMenuItemsListView;
    private TextView versionInfosTextView;

    private DefaultAboutMenuItemListAdapter listAdapter;

    public DefaultAboutViewHolder(View view) {
        super(view);

        this.appLogoImageView = view.findViewById(R.id.about_app_logo_imageView);
        this.appNameTextView = view.findViewById(R.id.about_app_name_textView);
        this.aboutMenuItemsListView = view.findViewById(R.id.about_menu_items_listView);
        this.versionInfosTextView = view.findViewById(R.id.about_version_infos_textView);

        // This works with setVersionInfos: the anchor spans that Html.fromHtml produces only react
        // to taps when LinkMovementMethod is set.
        this.versionInfosTextView.setMovementMethod(LinkMovementMethod.getInstance());   //设置超链接可以访问

        // The adapter is created and attached exactly once; later menu updates go through
        // setAboutMenuItems and only swap its list.
        this.listAdapter = new DefaultAboutMenuItemListAdapter(view.getContext());
        this.aboutMenuItemsListView.setAdapter(listAdapter);
    }

    public void setAppLogo(@DrawableRes int drawableId){
        appLogoImageView.setImageResource(drawableId);
    }

    public void setAppName(@StringRes int resourceId){
        appNameTextView.setText(resourceId);
    }

    public void setVersionInfos(String html){
        // Html.fromHtml parses the markup into styled spans, so the caller passes HTML, not plain
        // text.
        versionInfosTextView.setText(Html.fromHtml(html));
    }

    /**
     * Hands the new list to the adapter, which is already attached to the list view.
     */
    public void setAboutMenuItems(List<AboutMenuItemEntity> list){
        this.listAdapter.setList(list);
    }

}
