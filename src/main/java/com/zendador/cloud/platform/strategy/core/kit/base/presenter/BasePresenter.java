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
 * A presenter bound to its page's context. Its tasks (restartables) take the arguments start was
 * given; a task delivers its first result to the view.
 */
public class BasePresenter<V> extends RxPresenter<V> {

    /** Makes a task's observable (or its running subscription) from start's arguments. */
    public interface ArgsFactory<T> {
        T create(Object[] args) throws Exception;
    }

    private Context context;
    private final SparseArray<Object[]> taskArgs = new SparseArray<>();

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

    public UiHelper getUiHelper() {
        V view = getView();
        return view instanceof IBaseView ? ((IBaseView) view).getUiHelper() : new UiHelper(context);
    }

    private <T> T make(ArgsFactory<T> factory, int id) {
        try {
            Object[] args = taskArgs.get(id);
            return factory.create(args == null ? new Object[0] : args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> void restartableFirst(int id, ArgsFactory<Observable<T>> factory, BiConsumer<V, T> onNext,
                                     BiConsumer<V, Throwable> onError) {
        restartableFirst(id, (Factory<Observable<T>>) params -> make(factory, id), onNext, onError);
    }

    public <T> void restartableFirst(int id, ArgsFactory<Observable<T>> factory, BiConsumer<V, T> onNext) {
        restartableFirst(id, (Factory<Observable<T>>) params -> make(factory, id), onNext);
    }

    /** A task that runs (e.g. subscribes to a timer) until stopped. */
    public void restartable(int id, ArgsFactory<Disposable> factory) {
        restartableFirst(id, (Factory<Observable<Object>>) params -> Observable.<Object>create(emitter -> emitter.setDisposable(make(factory, id))), (v, o) -> { });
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
