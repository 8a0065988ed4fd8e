package com.evvania.router;

import android.app.Activity;

import java.util.Map;

/**
 * A module's table of route names to activities, handed to {@link Router#register}.
 */
public interface RouterInitializer {
    void init(Map<String, Class<? extends Activity>> router);
}
