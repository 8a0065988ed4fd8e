/*
 * Builds the data for an about screen and answers version queries. getVersionName and
 * getVersionCode pick an update-options object by UpdateType and return its locally installed
 * version. loadData runs getDataModel().execute(), adds an HTML version summary from
 * getVersionInfos and two menu items, and emits the model to the caller's consumer. All
 * user-facing text comes from getLanguageContext, which caches a language-adjusted context in
 * mContext. getVersionInfos also reads the last connected box's details from stored preferences
 * and config and module versions from CarBoxManager.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们的控制器类型
 *
 * @ClassName: DefaultAboutControllerImpl
 * @Description: 关于我们的控制器类
 */
@Controller(name = "aboutController")
@RequiresDataModel(value = AboutDataModel.class)
public class DefaultAboutControllerImpl extends AbstractController<AboutDataModel> implements RmiAboutController {

    /**
     * Language-adjusted context cached by getLanguageContext; it is null until that method first
     * runs.
     */
    Context mContext;

    /**
     * Each case builds a fresh options object for its type and returns the local version name.
     * UpdateType values without a case fall through to an empty string, and a null type makes the
     * switch throw NullPointerException.
     */
    @Override
    public String getVersionName(final Context context, UpdateType type) {
        switch (type) {
            case TechnicianAndroidClient: {
                AndroidClientUpdateOptions options = new AndroidClientUpdateOptions(context, type);
                return options.getLocalVersionName();
            }
            case ProtocolConfigDataBase: {
                ProtocolConfigDataBaseUpdateOptions options = new ProtocolConfigDataBaseUpdateOptions(context, false);
                return options.getLocalVersionName();
            }
            case CarBoxFirmware: {
                CarBoxFirmwareUpdateOptions updateOptions = new CarBoxFirmwareUpdateOptions(context);
                return updateOptions.getLocalVersionName();
            }
        }

        return "";
    }

    /**
     * Mirrors getVersionName case for case but returns the local version code, with 0 for any type
     * that has no case.
     */
    @Override
    public int getVersionCode(final Context context, UpdateType type) {
        switch (type) {
            case TechnicianAndroidClient: {
                AndroidClientUpdateOptions options = new AndroidClientUpdateOptions(context, type);
                return options.getLocalVersionCode();
            }
            case ProtocolConfigDataBase: {
                ProtocolConfigDataBaseUpdateOptions updateOptions = new ProtocolConfigDataBaseUpdateOptions(context, false);
                return updateOptions.getLocalVersionCode();
            }
            case CarBoxFirmware: {
                CarBoxFirmwareUpdateOptions updateOptions = new CarBoxFirmwareUpdateOptions(context);
                return updateOptions.getLocalVersionCode();
            }
        }
        return 0;
    }

    /**
     * The create body runs when subscribe is attached, and with no scheduler set it runs on the
     * calling thread, together with the execute() calls it makes. It emits a single model: the
     * executed data model with its version HTML and a new list of two items, check update and then
     * feedback. Each item has a null second argument and a string key.
     */
    @Override
    public void loadData(final Context context, ExecuteConsumer<AboutDataModel> subscribe) {
        Observable
                .create((ObservableOnSubscribe<AboutDataModel>) e -> {
                    AboutDataModel model = getDataModel().execute();
                    model.setVersionInfos(getVersionInfos(context));
                    List<AboutMenuItemEntity> items = new ArrayList<>();
                    items.add(new AboutMenuItemEntity(getLanguageContext().getString(R.string.app_info_about_check_update), null, "app$upgrade_menu"));
                    items.add(new AboutMenuItemEntity(getLanguageContext().getString(R.string.app_info_about_question_feedback), null, "app$feed_back"));
                    model.setItems(items);
                    e.onNext(model);
                })
                .subscribe(subscribe);
    }

    /**
     * Attaches the current language to getContext() and keeps the result. The cache is replaced
     * when it is null or is not the same instance as a newly attached context, so a language
     * change takes effect on the next call.
     */
    protected Context getLanguageContext() {
        if (mContext == null || mContext != LanguageManager.attachBaseContext(getContext())) {
            mContext = LanguageManager.attachBaseContext(getContext());
        }
        return mContext;
    }

    /**
     * Joins the app, protocol config, middle module and last-box versions and the software
     * provider name into HTML paragraphs. Each paragraph is one localized template filled with its
     * value, and a provider address line with a link comes last.
     */
    private String getVersionInfos(Context context) {
        String appName = DeviceHelper.getAppName(context);
        int appVersionCode = DeviceHelper.getAppVersionCode(context);
        String appVersionName = DeviceHelper.getAppVersionName(context);
        String configName = CarBoxManager.getInstance().getAssistantAction().getConfigVersion().execute().versionName;
        String moduleName = CarBoxManager.getInstance().getAssistantAction().getModuleVersion().execute().versionName;

        String boxName = CarBoxInfoSettingsPreferencesFactory.get().getWifiName();
        // Turns a missing box name into an empty string; the two checks below test this value to
        // decide how to fill in missing versions.
        if (Check.isEmpty(boxName)) boxName = "";
        String unknownString = this.getContext().getString(R.string.app_info_about_unknown);
        String boxFirmwareVersionName = CarBoxInfoSettingsPreferencesFactory.get().getSoftwareVersion();
        // A missing firmware version shows the unknown text only when a box name is stored. For
        // example, a stored name with no firmware version gives unknown, but no name at all gives
        // an empty string. The hardware version below follows the same rule.
        if (Check.isEmpty(boxFirmwareVersionName)) {
            boxFirmwareVersionName = Check.isEmpty(boxName) ? "" : unknownString;
        }
        String boxHardwareVersionName = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
        if (Check.isEmpty(boxHardwareVersionName)) {
            boxHardwareVersionName = Check.isEmpty(boxName) ? "" : unknownString;
        }
        String softwareProvider;
        String softwareProviderKey = BoxClientConfig.getInstance().softwareProvider();
        // Looks up the provider key from BoxClientConfig as a string resource name in this
        // package. getIdentifier returns 0 when no such resource exists and getString(0) then
        // throws, so an unknown key falls back to the default provider name in the catch.
        try {
            String packName = Utils.getPackNmae(this.getContext());
            int stringId = getLanguageContext().getResources().getIdentifier(softwareProviderKey, "string", packName);
            softwareProvider = getLanguageContext().getResources().getString(stringId);
        } catch (Exception exc) {
            softwareProvider = getLanguageContext().getResources().getString(R.string.software_provider_name);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<p>").append(getLanguageContext().getString(R.string.app_info_about_software_version, appVersionName)).append("</p>")
                .append("<p>").append(getLanguageContext().getString(R.string.app_info_about_protocol_config_version, configName)).append("</p>")
                .append("<p>").append(getLanguageContext().getString(R.string.app_info_about_middle_version, moduleName)).append("</p>")
                .append("<p>").append(getLanguageContext().getString(R.string.app_info_about_last_connect_box_name, boxName)).append("</p>")
                .append("<p>").append(getLanguageContext().getString(R.string.app_info_about_last_connect_box_software_version, boxFirmwareVersionName)).append("</p>")
                .append("<p>").append(getLanguageContext().getString(R.string.app_info_about_last_connect_box_hardware_version, boxHardwareVersionName)).append("</p>")
                .append("<p>").append(getLanguageContext().getString(R.string.app_info_about_software_provider, softwareProvider)).append("</p>")
                .append("<p>").append(getLanguageContext().getString(R.string.app_info_about_provider_address))
                .append("<a href=").append("\"").append("http://www.provider.example").append("\"").append(">")
                .append("http://www.provider.example")
                .append("</a></p>");

        return builder.toString();
    }
}
