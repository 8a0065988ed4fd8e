/*
 * Hosts the offline eol rewrite screen, keeps the screen on and lets its fragment gate closing.
 * finish does nothing while the fragment says it is not ready to return; otherwise it asks the
 * fragment to prepare and closes from that callback.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteOfflineFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("detection$rewrite$eol_offline")
@RequiresViewPnl("detection$rewrite$eol_offline")
@UmengPageTrace
public class DefaultEolRewriteOfflineActivity extends DefaultFragmentActivity {

    protected DefaultEolRewriteOfflineFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultEolRewriteOfflineFragment();
        }
        return fragment;
    }

    /**
     * Before any fragment exists, finish closes at once. Once one exists, the base finish runs
     * only when prepareReturn invokes its callback, so a callback that never fires keeps the
     * activity open.
     */
    @Override public void finish() {
        if(fragment != null){
            if(!fragment.isPrepareReturn()){
                return;
            }
            fragment.prepareReturn(o -> super.finish());
        }else{
            super.finish();
        }
    }

    @Override
    protected boolean isKeepScreenOn() {
        return true;
    }
}
