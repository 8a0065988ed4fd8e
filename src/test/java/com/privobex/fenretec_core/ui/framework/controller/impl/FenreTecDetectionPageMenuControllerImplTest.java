package com.privobex.fenretec_core.ui.framework.controller.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.privobex.fenretec_core.R;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The FenreTec menu controller replaces the EOL entry: its own name, the rewrite route. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecDetectionPageMenuControllerImplTest {

    @Test
    public void eolEntryIsTheFenreTecRewriteEntry() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);

        MenuInfo eol = new FenreTecDetectionPageMenuControllerImpl().createEolRewriteMenuInfo();
        assertEquals(R.string.menu_detection_eol_rewrite, eol.getNameResId());
        assertEquals("EOL刷写", app.getString(eol.getNameResId()));
        assertEquals("detection$rewrite$eol_rewrite", eol.getData());
    }
}
