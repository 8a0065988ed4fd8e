package com.zendador.nucleus.presenter;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

/**
 * A presenter with restartable tasks: a task registered under an id runs when started; its first
 * result (or error) is delivered to the view on the main thread, once a view is there.
 */
public class RxPresenter<View> extends Presenter<View> {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SparseArray<Factory<Disposable>> restartables = new SparseArray<>();
    private final SparseArray<Disposable> running = new SparseArray<>();
    private final List<Runnable> pending = new ArrayList<>();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void remove(Disposable disposable) {
        disposables.remove(disposable);
    }

    public <T> void restartableFirst(int restartableId, final Factory<Observable<T>> observableFactory,
                                     final BiConsumer<View, T> onNext, final BiConsumer<View, Throwable> onError) {
        restartables.put(restartableId, params -> observableFactory.create().take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> deliver(() -> call(onNext, t)), e -> deliver(() -> {
                    if (onError != null) call(onError, e);
                })));
    }

    public <T> void restartableFirst(int restartableId, Factory<Observable<T>> observableFactory, BiConsumer<View, T> onNext) {
        restartableFirst(restartableId, observableFactory, onNext, null);
    }

    /** Runs the task registered under the id (again, stopping an earlier run). */
    public void start(int restartableId) {
        stop(restartableId);
        Factory<Disposable> task = restartables.get(restartableId);
        if (task == null) throw new IllegalArgumentException("no restartable " + restartableId);
        Disposable d = task.create();
        running.put(restartableId, d);
        add(d);
    }

    public void stop(int restartableId) {
        Disposable d = running.get(restartableId);
        if (d != null) {
            running.remove(restartableId);
            remove(d);
        }
    }

    private <A, B> void call(BiConsumer<View, A> consumer, A value) {
        try {
            consumer.accept(getView(), value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliver(Runnable r) {
        if (getView() != null) r.run();
        else pending.add(r);
    }

    @Override
    protected void onTakeView(View view) {
        super.onTakeView(view);
        List<Runnable> now = new ArrayList<>(pending);
        pending.clear();
        for (Runnable r : now) r.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        pending.clear();
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
    }
}
