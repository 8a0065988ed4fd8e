/*
 * Hosts the dpf detection screen in one lazily created fragment and guards leaving it:
 * animinFinish stops an active recording before the base finish runs, and a back press is ignored
 * unless the fragment reports nothing recorded.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDpfFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName("detection$diagnosis$dpf")
@RequiresViewPnl("detection$diagnosis$dpf")
@UmengPageTrace
public class DefaultDpfActivity extends BaseDetectionActivity {

    /**
     * Stays null until the first onProvideFragment call; animinFinish then skips stopping, and
     * back navigation is allowed.
     */
    protected DefaultDpfFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultDpfFragment();
        }
        return fragment;
    }

    @Override
    public void animinFinish() {
        // Stops reading before the base animinFinish runs, so the fragment is not left recording.
        if(fragment != null && fragment.isRecording()){
            fragment.stopRead();
        }
        super.animinFinish();
    }

    /**
     * A null fragment means nothing was started, so back proceeds. Otherwise a press made while
     * something is recorded is dropped with no feedback.
     */
    @Override
    public void onBackPressed() {
        /*
        * 只有在未录制时才允许用户返回
        * */
        if(fragment==null || fragment.isNotRecorded()){ super.onBackPressed(); }
    }
}
