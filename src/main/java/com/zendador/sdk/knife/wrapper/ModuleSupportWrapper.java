/*
 * Exposes one module registry through static methods that delegate to BaseSupportAccess. init
 * passes the Module annotation class, register adds a loader class, inject fills targets marked
 * with ModuleInject by their names, and getModule finds a module by name. Only init and register
 * are synchronized.
 */
package com.zendador.sdk.knife.wrapper;

import android.content.Context;

import com.zendador.sdk.knife.annotation.inject.ModuleInject;
import com.zendador.sdk.knife.base.access.BaseSupportAccess;
import com.zendador.sdk.knife.support.ISupportModule;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

public class ModuleSupportWrapper extends BaseSupportAccess<ModuleLoader, ModuleOptions, ISupportModule> {
    protected ModuleSupportWrapper() {
        super(new ModuleOptions.Builder().build());
    }

    /**
     * The holder class creates the instance lazily on first use, and JVM class initialization
     * makes that thread-safe.
     */
    protected static ModuleSupportWrapper getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public static synchronized void init(Context context){
        getInstance()._init(context, com.zendador.sdk.knife.annotation.Module.class);
    }

    public static synchronized void register(Class<? extends ModuleLoader> supportLoader){
        getInstance()._register(supportLoader);
    }

    public static void inject(Object object){
        getInstance()._inject(object, ModuleInject.class, new InjectAction<ModuleInject>() {
            @Override
            public String getValue(ModuleInject injectInfo) {
                return injectInfo.name();
            }
        });
    }

    /**
     * The unchecked cast moves any type mismatch to the caller's assignment. Lookup exceptions are
     * printed and turned into null.
     */
    public static <Module extends ISupportModule> Module getModule(String name){
        try {
            return (Module) getInstance()._get_support(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class SingletonHolder {
        private static final ModuleSupportWrapper INSTANCE = new ModuleSupportWrapper();
    }
}
