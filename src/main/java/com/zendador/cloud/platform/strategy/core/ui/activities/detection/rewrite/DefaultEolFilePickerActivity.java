/*
 * Activity for the eol file picker route. It extends the plain fragment activity rather than the
 * detection base, shows one lazily created fragment and asks to keep the screen on.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolFilePickerFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("detection$rewrite$eol_file_picker")
@UmengPageTrace
public class DefaultEolFilePickerActivity extends DefaultFragmentActivity {

    protected DefaultEolFilePickerFragment fragment;


    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultEolFilePickerFragment();
        }
        return fragment;
    }

    /**
     * Returns true unconditionally, so keep-screen-on is fixed on for this screen.
     */
    @Override
    protected boolean isKeepScreenOn() {
        return true;
    }
}
