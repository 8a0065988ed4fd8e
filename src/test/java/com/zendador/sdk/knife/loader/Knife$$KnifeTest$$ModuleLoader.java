package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.KnifeTest;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

/** A loader as the generated ones are written, found by Knife's scan of its loader package. */
public final class Knife$$KnifeTest$$ModuleLoader implements ModuleLoader {
    @Override
    public void loadInto(ModuleOptions options) {
        if (options == null) return;
        options.addSupport("IDemoModule", new KnifeTest.DemoModuleImpl());
    }
}
