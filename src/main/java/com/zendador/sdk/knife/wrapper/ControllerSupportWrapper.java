/*
 * Exposes one controller registry through static methods that delegate to BaseSupportAccess. init
 * passes the Controller annotation class. register adds a loader class. inject fills an object's
 * targets marked with ControllerInject, keyed by each annotation's name. getController finds a
 * controller by name. init and register are synchronized on the class, while inject and
 * getController are not.
 */
package com.zendador.sdk.knife.wrapper;

import android.content.Context;

import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.base.access.BaseSupportAccess;
import com.zendador.sdk.knife.support.ISupportController;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

public class ControllerSupportWrapper extends BaseSupportAccess<ControllerLoader, ControllerOptions, ISupportController> {
    protected ControllerSupportWrapper() {
        super(new ControllerOptions.Builder().build());
    }

    /**
     * The holder class creates the instance on the first call, and JVM class initialization makes
     * that creation thread-safe.
     */
    protected static ControllerSupportWrapper getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public static synchronized void init(Context context){
        getInstance()._init(context, com.zendador.sdk.knife.annotation.Controller.class);
    }

    public static synchronized void register(Class<? extends ControllerLoader> supportLoader){
        getInstance()._register(supportLoader);
    }

    public static void inject(Object object){
        getInstance()._inject(object, ControllerInject.class, new InjectAction<ControllerInject>() {
                    @Override
                    public String getValue(ControllerInject injectInfo) {
                        return injectInfo.name();
                    }
                });
    }

    /**
     * The cast is unchecked, so a wrong type argument shows up as a ClassCastException at the
     * caller's assignment. Any exception thrown during lookup is printed, and null is returned.
     */
    public static <Controller extends ISupportController> Controller getController(String name){
        try {
            return (Controller) getInstance()._get_support(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class SingletonHolder {
        private static final ControllerSupportWrapper INSTANCE = new ControllerSupportWrapper();
    }
}
