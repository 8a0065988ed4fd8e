/*
 * Contract for a loader that registers its supports by name into an options object through
 * loadInto.
 */
package com.zendador.sdk.knife.base;

import com.zendador.sdk.knife.support.ISupport;

/**
 * Knife Loader 接口
 * 1.本接口功能为设置Loader必须继承的方法列表和规范
 */

public interface BaseKnifeLoader<Options extends BaseKnifeOptions<Support>, Support extends ISupport> {

    void loadInto(Options options);
}
