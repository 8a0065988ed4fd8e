/*
 * Lets the aspect run the second app-folder lookup. The constructor stores the presenter and join
 * point as state, and run ignores its argument and calls the static body with those two values.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class MicroMsgDownloadPathItemClosure extends AroundClosure {
    public MicroMsgDownloadPathItemClosure(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        return FilePickerPresenterImpl.createTencentMicroMsgDownloadPathItemBody((FilePickerPresenterImpl) state[0], (JoinPoint) state[1]);
    }

}
