/*
 * Login screen: the title bar gets a language action (only when multi-language is on) and a
 * settings action, and the content view holder passes typed credentials to a listener that checks
 * them and then logs in. With a live conversation connection the login goes online through the
 * presenter; otherwise, unless the stored client type is Expert, the app switches to offline mode,
 * closes the Mina connection and asks the presenter for an offline login. onDisplay asks the
 * presenter for saved login info, which comes back through onShowLoginInfo. onLoginSuccess routes
 * to home and finishes the host activity. A language result from the settings activity ends in a
 * dialog that recreates the activity.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserLoginFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultUserLoginViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUserLoginPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageSettingsActivity;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.TitleBarSupportDelegate;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.user.ILoginBehaviorHandler;
import com.zendador.nucleus.factory.RequiresPresenter;

import androidx.appcompat.app.AlertDialog;

@RequiresPresenter(DefaultUserLoginPresenterImpl.class)
public class DefaultUserLoginFragment extends DefaultTitleBarFragment<DefaultUserLoginPresenterImpl, UserInfoDataModel> implements IDefaultUserLoginFunction.View {

    /**
     * Set in onContentLayoutCreated. onShowLoginInfo reads its edit texts, so login info has to
     * arrive after the content layout exists.
     */
    private DefaultUserLoginViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        // The navigation control is hidden on this screen after the superclass has set up the bar.
        titleBar.setNavigationVisible(false);

        TitleBarSupportDelegate titleBarDelegate = getTitleBarDelegate();

        // The language action is added only when BoxClientConfig reports multi-language support.
        // The settings action below is added in every case.
        if (BoxClientConfig.getInstance().getMultiLanguage()) {

            titleBarDelegate
                    .addAction(new TitleBar.TextAction(getResources().getString(R.string.user_login_label_setting_language)) {
                        @Override
                        public void performAction(View view) {
                            Intent intent = new Intent(getContext(), LanguageSettingsActivity.class);
                            // The result comes back to onActivityResult, which acts only when
                            // LanguageManager.isLanguageRequestCode accepts the code.
                            startActivityForResult(intent, LanguageManager.REQUEST_CODE);
                        }
                    });
        }

        // The title is cleared after the superclass call, so this screen's bar shows actions only.
        titleBar.setTitle("");

        titleBarDelegate
                .addAction(new TitleBar.ImageAction(R.drawable.ic_action_settings) {
                    @Override
                    public void performAction(View view) {
                        showSettingsDialog();
                    }
                });

    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultUserLoginViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View content) {
        this.viewHolder = ViewHolderProviders.of(content).get(DefaultUserLoginViewHolder.class);
        // The listener runs only when the view holder reports a login. Every branch below returns
        // early or ends in a presenter login call.
        this.viewHolder.setUserLoginListener((account, password) -> {
            // checkInput shows its own message when it rejects the input, so a false result needs
            // nothing more here.
            if (checkInput(account, password)) {
                // The progress shown here is dismissed on each offline path before it returns or
                // logs in. The online path leaves it showing until onLoginSuccess dismisses it.
                getUiHelper().showProgress();

                LoginInfoEntity loginInfo = new LoginInfoEntity();
                loginInfo.userName = account;
                loginInfo.password = password;

                // Online mode is saved before the presenter call, so the stored mode already
                // matches the login being made.
                if (Conversation.isConnected()) {
                    PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.ONLINE_CONNECTION_MODE);
                    getPresenter().login(loginInfo);
                }  else {
                    try{
                        // If reading the client type throws, the stack trace is printed and
                        // control falls through to the offline login.
                        ClientType client = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
                        // Expert clients get no offline login: progress is dismissed, a network
                        // error toast is shown and the connection mode is left unchanged.
                        if (client == ClientType.Expert) {
                            getUiHelper().dismissProgress();
                            showNetWorkError();
                            return ;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    getUiHelper().dismissProgress();
                    // Offline mode is saved and the Mina connection closed before the offline
                    // login is asked for.
                    PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.OFFLINE_CONNECTION_MODE);
                    MinaClientManager.getInstance().closeConnect();
                    getPresenter().offlineLogin(loginInfo);
                }
            }
        });

    }

    /**
     * The settings action's choices before a login: the app's about page, the system's Wi-Fi list
     * (the box's or another network), and the technician's password retrieval and offline times.
     */
    protected void showSettingsDialog() {
        String[] items = {getString(R.string.user_login_settings_about), getString(R.string.user_login_settings_select_wifi),
                getString(R.string.user_login_settings_retrieve_password), getString(R.string.user_login_settings_apply_offline_times)};
        new AlertDialog.Builder(gainActivity())
                .setTitle(R.string.user_login_label_settings)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        // The about and Wi-Fi choices each record a behavior event before they
                        // navigate. The last two choices navigate without one.
                        UmengBehaviorCollector.create(getContext()).setBehavior(new ILoginBehaviorHandler.About()).exec();
                        RouterWrapper.startActivity(getContext(), "app$about");
                    } else if (which == 1) {
                        UmengBehaviorCollector.create(getContext()).setBehavior(new ILoginBehaviorHandler.SelectWifi()).exec();
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    } else {
                        // Only four items exist, so which is 2 for password retrieval and 3 for
                        // offline times here.
                        RouterWrapper.startActivity(getContext(), which == 2 ? "user$retrieve_password" : "user$apply_offline_times");
                    }
                })
                .show();
    }

    /**
     * Picks one of three toasts. NETWORK_NOT_CONNECTED shows when there is no context or no
     * network. NETWORK_NOT_AVIBILE shows when the current SSID starts with "ESP". NETWORK_ERROR
     * shows in every other case, including when WifiManager is unavailable or the SSID is
     * unquoted.
     */
    protected void showNetWorkError() {
        Context context = getContext();
        if (context != null
                && NetworkUtils.isNetworkConnected(context)) {

            // WifiManager is taken from the application context instead of the fragment's context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                String ssid = null;
                if (info != null) {
                    String rawSsid = info.getSSID();
                    // Only a quoted SSID is taken, without its quotes
                    if (rawSsid.length() > 2 && rawSsid.charAt(0) == '"' && rawSsid.charAt(rawSsid.length() - 1) == '"') {
                        ssid = rawSsid.substring(1, rawSsid.length() - 1);
                    }
                }
                if (ssid != null && ssid.startsWith("ESP")) {
                    getUiHelper().showToast(R.string.conversation_code_NETWORK_NOT_AVIBILE);
                } else {
                    getUiHelper().showToast(R.string.conversation_code_NETWORK_ERROR);
                }
            }  else {
                getUiHelper().showToast(R.string.conversation_code_NETWORK_ERROR);
            }

        } else {
            getUiHelper().showToast(R.string.conversation_code_NETWORK_NOT_CONNECTED);
        }
    }

    @Override
    protected void onDisplay() {
        // The loaded credentials come back through onShowLoginInfo to fill the fields.
        getPresenter().loadLoginInfo();
    }

    @Override
    public void onShowLoginInfo(LoginInfoEntity loginInfo) {
        // A null entity clears both fields instead of leaving earlier text in them.
        this.viewHolder.accountEditText.setText(loginInfo != null ? loginInfo.userName : "");
        this.viewHolder.passwordEditText.setText(loginInfo != null ? loginInfo.password : "");
    }

    @Override
    public void onLoginSuccess() {
        getUiHelper().dismissProgress();

        // Goes to the home route, then finishes the host activity so the login screen is not left
        // beneath it.
        RouterWrapper.newBuilder(this)
                .setRouterName("app$home")
                .build().start();

        gainActivity().finish();
    }

    private boolean checkInput(String account, String password) {
        // The checks run in order: both empty, then account, then password. Example: account "a"
        // with an empty password fails only the third check and shows the password tip.
        if (Check.isEmpty(account) && Check.isEmpty(password)) {
            getUiHelper().showToastError(R.string.user_login_tips_login_info_invalid);
            return false;
        }

        if (Check.isEmpty(account)) {
            getUiHelper().showTips(R.string.user_login_tips_account_invalid);
            return false;
        }

        if (Check.isEmpty(password)) {
            getUiHelper().showTips(R.string.user_login_tips_password_invalid);
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on RESULT_OK together with a code that LanguageManager accepts as its own.
        if (resultCode == Activity.RESULT_OK && LanguageManager.isLanguageRequestCode(requestCode)) {
            // The dialog strings are read through the context returned by
            // LanguageManager.attachBaseContext, not the fragment's own context.
            Context context = LanguageManager.attachBaseContext(getContext());
            getUiHelper().showTips(
                    context.getString(R.string.dialog_title_warm_prompt),
                    context.getString(R.string.dialog_message_language_update_and_restart_app) ,
                    context.getString(R.string.dialog_button_confirm),
                    (dialog, which) -> {
                        // Confirming recreates the host activity. If that throws, the trace is
                        // printed and the dialog has no further effect.
                        try {
                            gainActivity().recreate();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    });
        }
    }
}
