/*
 * Shows the hotspot's SSID, a fixed security label and a tips message built from the SSID. A
 * button copies the SSID to the clipboard, and a checkbox controls whether the screen appears
 * again. initGuide sets the checkbox from a stored preference, and onDestroy writes its state back
 * to that preference. Every way of closing goes through the overridden finish, which always
 * reports RESULT_OK.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;

@Deprecated
@RouterName("guide$hot_spot_settings")
public class GuideHotSpotSettingsActivity extends BaseConnectGuideActivity {

    protected ViewHolder mViewHolder;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // This screen inflates its own layout instead of the base one, so mGuideTextView and
        // mGuideImageView stay unset.
        setContentView(ViewHolder.LAYOUT_ID);
        mViewHolder = ViewHolderProviders.of(this).get(ViewHolder.class);
        initGuide();
    }

    @Override
    protected void onDestroy() {
        // A checked box stores false for the show-again preference, and an unchecked box stores
        // true.
        boolean isDisplay = mViewHolder.noLongerDisplayCheckBox.isChecked();
        PreferenceSettings.getInstance().saveTargetInfo(
                WirelessHotspotDelegate.WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI,
                !isDisplay
        );
        super.onDestroy();
    }

    @Override
    protected void initGuide() {
        // The navigation click is set here and not in ViewHolder because it calls the activity's
        // onBackPressed.
        mViewHolder.titleBar.setNavigationClickListener(view -> onBackPressed());

        WifiApHelper wifiApHelper = new WifiApHelper(this);
        WifiConfiguration wifiApConfiguration = wifiApHelper.getWifiApConfiguration();
        String strNetworkNmae = wifiApConfiguration.SSID;
        String strTipsTitle = getString(R.string.label_guide_hotspot_settings_tips_title);
        // The SSID is formatted into the string resource and parsed with Html.fromHtml, so markup
        // in the resource shows as styled text.
        Spanned strTipsMessage = Html.fromHtml(getString(R.string.label_guide_hotspot_settings_tips_message, strNetworkNmae));

        mViewHolder.networkNameTextView.setText(strNetworkNmae);
        mViewHolder.securityTextView.setText("WPA2_PSK");
        mViewHolder.passwordTextView.setText(strNetworkNmae);
        mViewHolder.tipsTitleTextView.setText(strTipsTitle);
        mViewHolder.tipsMessageTextView.setText(strTipsMessage);


        final Boolean isDisplay = PreferenceSettings.getInstance().obtainTargetInfo(
                WirelessHotspotDelegate.WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, Boolean.class
        );
        // The comparison is by reference with Boolean.FALSE, so the box starts checked only when
        // the stored value is that instance. A null result leaves it unchecked.
        mViewHolder.noLongerDisplayCheckBox.setChecked(Boolean.FALSE == isDisplay);


        // The button only copies the SSID to the clipboard and does nothing when the clipboard
        // service is unavailable. It neither closes the screen nor opens settings.
        mViewHolder.settingButton.setOnClickListener(view -> {
            ClipboardManager cm = (ClipboardManager) view.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData mClipData = ClipData.newPlainText("SSID", strNetworkNmae);
                cm.setPrimaryClip(mClipData);
            }
        });

    }

    private void onDialogFinish(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 0 also closes this screen, through finish and so with
        // RESULT_OK.
        if (requestCode == 0) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Overriding finish makes back navigation, the request-code-0 result and any other close
        // report RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.finish();
    }


    /**
     * The constructor binds the layout's views and styles the title bar like the other guide
     * screens: the dark default text color, a back icon, the app name as title, and left and
     * vertically centered alignment.
     */
    public static class ViewHolder extends com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder {
        public static final int LAYOUT_ID = R.layout.activity_guide_hotspot_settings;
        public final RelativeLayout root;
        public final TitleBar titleBar;
        public final TextView networkNameTextView;
        public final TextView securityTextView;
        public final TextView passwordTextView;
        public final TextView tipsTitleTextView;
        public final TextView tipsMessageTextView;
        public final FancyButton settingButton;
        public final CheckBox noLongerDisplayCheckBox;

        public ViewHolder(View view) {
            super(view);
            this.root = (RelativeLayout) view.findViewById(R.id.root);
            this.titleBar = (TitleBar) view.findViewById(R.id.title_bar);
            this.networkNameTextView = (TextView) view.findViewById(R.id.network_name_textView);
            this.securityTextView = (TextView) view.findViewById(R.id.security_textView);
            this.passwordTextView = (TextView) view.findViewById(R.id.password_textView);
            this.tipsTitleTextView = (TextView) view.findViewById(R.id.tips_title_textView);
            this.tipsMessageTextView = (TextView) view.findViewById(R.id.tips_message_textView);
            this.settingButton = (FancyButton) view.findViewById(R.id.setting_button);
            this.noLongerDisplayCheckBox = (CheckBox) view.findViewById(R.id.no_longer_display_checkBox);

            int titleColor = $context().getResources().getColor(R.color.theme_color_text_default_material_dark);
            this.titleBar.setTitleColor(titleColor);
            this.titleBar.setNavigationIcon(R.drawable.nav_back);
            this.titleBar.setTitle(R.string.app_name);
            this.titleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

    }
}
