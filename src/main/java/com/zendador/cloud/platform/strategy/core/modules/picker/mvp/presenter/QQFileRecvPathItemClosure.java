/*
 * Lets the aspect run the first app-folder lookup. The constructor stores the presenter and join
 * point as state, and run ignores its argument and passes them to the static body.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class QQFileRecvPathItemClosure extends AroundClosure {
    public QQFileRecvPathItemClosure(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        return FilePickerPresenterImpl.createTencentQQFileRecvPathItemBody((FilePickerPresenterImpl) state[0], (JoinPoint) state[1]);
    }

}
