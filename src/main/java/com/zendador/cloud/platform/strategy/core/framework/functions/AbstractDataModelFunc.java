/*
 * RxJava stream transformer that, when isMatch() allows, runs the subclass's apply(model) on every
 * emitted model and passes that same model downstream.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public abstract class AbstractDataModelFunc<M extends DataModel> implements Function<Observable<M>, Observable<M>> {
    protected abstract boolean isMatch();

    protected abstract void apply(M model);

    @Override
    public Observable<M> apply(Observable<M> observable) {
        // isMatch() is checked once, when the transformer is applied to the stream, not for each
        // item. A false result returns the stream untouched.
        if (!isMatch()) {
            return observable;
        }
        return observable.map(model -> {
            // An exception from the subclass hook is printed and swallowed, so the model is still
            // emitted and the stream does not error.
            try {
                apply(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        });
    }

    protected M copyModel(M model) {
        return ObservableModelAssistant.copyModel(model);
    }
}
