package com.zendador.cloud.platform.strategy.core.kit.base.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.nucleus.presenter.Factory;
import com.zendador.nucleus.presenter.RxPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

/**
 * A presenter bound to its page's context. Its tasks (restartables) are made from the arguments
 * start was given; a task delivers its first result to the view.
 */
public class BasePresenter<V> extends RxPresenter<V> {

    private Context context;
    private final SparseArray<Object[]> taskArgs = new SparseArray<>();
    private UiHelper uiHelper;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Registers the presenter's tasks; they run when started. */
    protected void onCreateTask() {
    }

    @Override
    protected void onCreate(android.os.Bundle savedState) {
        super.onCreate(savedState);
        onCreateTask();
    }

    /** The view, as the presenter's view type; null while none is taken. */
    public V getViewType() {
        return getView();
    }

    public UiHelper getUiHelper() {
        V view = getView();
        if (view instanceof IBaseView) {
            return ((IBaseView) view).getUiHelper();
        }
        if (uiHelper == null) {
            uiHelper = new UiHelper(context);
        }
        return uiHelper;
    }

    private Object[] argsOf(int id) {
        Object[] args = taskArgs.get(id);
        return args == null ? new Object[0] : args;
    }

    /** The task's observable is made from the arguments start was given. */
    @Override
    public <T> void restartableFirst(int id, Factory<Observable<T>> factory, BiConsumer<V, T> onNext,
                                     BiConsumer<V, Throwable> onError) {
        super.restartableFirst(id, params -> factory.create(argsOf(id)), onNext, onError);
    }

    @Override
    public <T> void restartableFirst(int id, Factory<Observable<T>> factory, BiConsumer<V, T> onNext) {
        restartableFirst(id, factory, onNext, null);
    }

    /** A task given as one object: its observable, what the view does with the result, and with an error (none by default). */
    public abstract class TaskExecutor<T> {
        public abstract Factory<Observable<T>> createFactory();

        public abstract BiConsumer<V, T> createNext();

        public BiConsumer<V, Throwable> createError() {
            return null;
        }
    }

    public <T> void restartableFirst(int id, TaskExecutor<T> executor) {
        restartableFirst(id, executor.createFactory(), executor.createNext(), executor.createError());
    }

    /** A task that runs (e.g. subscribes to a timer) until stopped. */
    public void restartable(int id, Factory<Disposable> factory) {
        super.restartableFirst(id, params -> Observable.<Object>create(emitter -> emitter.setDisposable(factory.create(argsOf(id)))),
                (v, o) -> { }, null);
    }

    @Override
    public void start(int id) {
        start(id, new Object[0]);
    }

    public void start(int id, Object... args) {
        taskArgs.put(id, args);
        super.start(id);
    }
}
