package com.zendador.cloud.platform.strategy.core.business.binding;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

/**
 * The view's data model, kept across configuration changes and delivered to its observers.
 */
public class DefaultViewModel<DM extends DataModel> extends ViewModel {
    private final MutableLiveData<DM> data = new MutableLiveData<>();

    public MutableLiveData<DM> getData() {
        return data;
    }

    public void observe(LifecycleOwner owner, Observer<DM> observer) {
        data.observe(owner, observer);
    }

    public void update(DM value) {
        data.setValue(value);
    }

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /** Kept until the view model is cleared (the view gone for good), then disposed. */
    public void add(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }
}
