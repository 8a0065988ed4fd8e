package com.zendador.cloud.platform.strategy.core.kit.common.language;

import android.content.Context;
import android.content.res.Configuration;

import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;

import java.util.Locale;

/** Applies the language the user chose to a context. */
public final class LanguageManager {

    /** The request code with which a screen opens {@link LanguageSettingsActivity}. */
    public static final int REQUEST_CODE = 4727;

    private LanguageManager() {}

    public static boolean isLanguageRequestCode(int requestCode) {
        return requestCode == REQUEST_CODE;
    }

    /** The context itself when no language was chosen, else one whose resources use that language. */
    public static Context attachBaseContext(Context context) {
        if (null == context) return null;
        LanguageConfig config = LanguageConfig.newInstance(context);
        if (!config.hasLanguage()) return context;
        Locale locale = Locale.forLanguageTag(config.getLanguageValue());
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
