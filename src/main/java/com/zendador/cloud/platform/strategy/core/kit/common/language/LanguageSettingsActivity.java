package com.zendador.cloud.platform.strategy.core.kit.common.language;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;

import java.util.Locale;

/** Lists the app's languages; picking one saves it and returns RESULT_OK. */
public class LanguageSettingsActivity extends Activity {

    static final String[] LANGUAGES = {"zh", "en"};

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] names = new String[LANGUAGES.length];
        for (int i = 0; i < LANGUAGES.length; i++) {
            Locale locale = Locale.forLanguageTag(LANGUAGES[i]);
            names[i] = locale.getDisplayLanguage(locale);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        String current = LanguageConfig.newInstance(this).getLanguageValue();
        for (int i = 0; i < LANGUAGES.length; i++) if (LANGUAGES[i].equals(current)) list.setItemChecked(i, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            LanguageConfig.newInstance(this).setLanguageValue(LANGUAGES[position]);
            setResult(RESULT_OK);
            finish();
        });
        setContentView(list);
    }
}
