/*
 * Singleton navigator engine that differs from DefaultNavigatorEngine only in a simpler jump from
 * a service to the in-call screen.
 */
package com.cysavan.presentation.navigation;

import android.content.Context;
import android.content.Intent;

import com.cysavan.presentation.ui.activity.CallingActivity;

public final class DefaultEngine extends DefaultNavigatorEngine {

    private DefaultEngine(){}

    public static DefaultEngine getInstance() {
        return DefaultEngine.EngineHolder.defaultEngine;
    }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance() call, with no
     * explicit locking.
     */
    private static class EngineHolder {
        public final static DefaultEngine defaultEngine = new DefaultEngine();
    }

    /**
     * 导航到通话中界面
     *
     * @param context 上下文
     */
    @Override
    public void navigateServiceToInCall(Context context) {
        Intent intent = new Intent(context, CallingActivity.class);
        // NEW_TASK is required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
