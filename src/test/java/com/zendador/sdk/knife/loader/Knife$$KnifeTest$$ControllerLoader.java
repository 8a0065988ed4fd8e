package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.KnifeTest;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

/** A loader as the generated ones are written, found by Knife's scan of its loader package. */
public final class Knife$$KnifeTest$$ControllerLoader implements ControllerLoader {
    @Override
    public void loadInto(ControllerOptions options) {
        if (options == null) return;
        options.addSupport("demoController", new KnifeTest.DemoControllerImpl());
    }
}
