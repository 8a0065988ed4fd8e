/*
 * Custom FrameLayout base that feeds data-model changes to a DefaultViewDataObserver through an
 * ObservableData the view holds itself. initViewModel wires the two once the presenter factory is
 * set up. onUpdateDataModel and onError both push models into the observable, and a listener
 * forwards them to the observer.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.ObservableData;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultFrameLayout<P extends DefaultPresenter, DM extends DataModel> extends BaseFrameLayout<P>
        implements IDefaultView<DM> {

    protected ObservableData<DM> mDataModelObservable;
    protected DefaultViewDataObserver<DM> mObserver;

    public DefaultFrameLayout(Context context) {
        super(context);
    }

    public DefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initPresenterFactory() {
        super.initPresenterFactory();
        // Until this runs, mDataModelObservable and mObserver are null.
        this.initViewModel();
    }

    protected void initViewModel() {
        mDataModelObservable = new ObservableData<>();
        mObserver = DefaultViewDataObserver.create(this);
        // This notification fires before the listener below is added, so that listener cannot be
        // triggered by it.
        mDataModelObservable.notifyObservers();
        mDataModelObservable.addObserver((observable, changedValue) -> {
            // Only DataModel values are forwarded; null and any other type are dropped, and the
            // cast to DM is unchecked.
            if(changedValue instanceof DataModel) {
                mObserver.onChanged((DM) changedValue);
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        // No empty-message check is made here, so a null or empty message is set on the model or
        // passed to showTips as it is.
        e.printStackTrace();
        DM dataModel = mDataModelObservable.getValue();
        if (dataModel != null) {
            dataModel.setSuccessful(false);
            dataModel.setMessage(e.getMessage());
            dataModel.setMessageType(DataModel.MessageType.Alert);
            onUpdateDataModel(dataModel);
        }else{
            getUiHelper().dismissProgress();
            getUiHelper().showTips(e.getMessage());
        }
    }

    @Override
    public void onUpdateDataModel(DM dataModel) {
        mDataModelObservable.setValue(dataModel);
    }

    @Override
    public void onChangedDataModel(DM dataModel) {

    }
}
