/*
 * Provides the shared screen for connection guides: initCreate inflates a layout with a title bar,
 * a text view and an image view, then hands off to the subclass's initGuide to fill them.
 * Subclasses set the text directly, make the whole root clickable through setGuideListener, and
 * choose an image with a showGuide overload that loads a file, a URL string or a drawable resource
 * through Glide.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;
import com.zendador.cloud.platform.strategy.technician.R;

import java.io.File;

public abstract class BaseConnectGuideActivity extends BaseFragmentActivity {

    protected AutoFitTextView mGuideTextView;
    protected ImageView mGuideImageView;

    protected TitleBar mTitleBar;

    @Override
    @Deprecated
    protected Fragment onProvideFragment() {
        return null;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // The layout must be set and the views looked up before initGuide runs, because subclasses
        // write to mGuideTextView, mGuideImageView and mTitleBar there. Subclasses that override
        // initCreate with another layout leave the first two unset.
        initContentView();
        initGuide();
    }

    private void initContentView() {
        setContentView(R.layout.activity_base_guide);
        mGuideTextView = findViewById(R.id.guide_textView);
        mGuideImageView = findViewById(R.id.guide_ImageView);

        int titleColor = getResources().getColor(R.color.theme_color_text_default_material_dark);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleColor(titleColor);
        mTitleBar.setNavigationIcon(R.drawable.nav_back);
        mTitleBar.setNavigationClickListener(v -> onBackPressed());
        mTitleBar.setTitle(R.string.app_name);
        mTitleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

    }

    protected abstract void initGuide();

    protected void setGuideListener(View.OnClickListener listener){
        findViewById(R.id.root).setOnClickListener(listener);
    }

    protected void showGuide(File file){
        Glide.with(this).load(file)
                .into(mGuideImageView);
    }

    protected void showGuide(String url){
        Glide.with(this).load(url)
                .into(mGuideImageView);
    }

    protected void showGuide(Integer resourceId){
        Glide.with(this).load(resourceId)
                .into(mGuideImageView);
    }
}
