package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.MutableData;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.sdk.knife.Knife;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * V 标示MVP中的view
 * M 标示MVP中的Model
 *
 * BasePresenter 抽象基类
 */
public abstract class DefaultPresenter<V extends IDefaultView<DM>, M extends IDefaultModel<DM>, DM extends DataModel> extends BasePresenter<V> {

    /**
     * Fallback presenter for views with no presenter of their own. Its model has no controller and
     * returns a new empty DataModel on each init or get.
     */
    public static final class Default extends DefaultPresenter{

        @Override
        protected IDefaultModel onCreateModel(Context context) {
            return new DefaultModel(context) {
                @Override
                public DataModel initDataModel() {
                    return new DataModel();
                }
                @Override
                public DataModel getDataModel() {
                    return new DataModel();
                }
                @Override
                public RmiController getController() {
                    return null;
                }
            };
        }

        @Override
        public DataModel $dataModel() {
            return new DataModel();
        }
    }


    protected final MutableData<M> model = new MutableData<>();

    /** A task that yields the data model (so that its lambdas see the model's type). */
    public interface ModelFactory<DM> extends ArgsFactory<Observable<DM>>, com.zendador.nucleus.presenter.Factory<Observable<DM>> {
    }

    /** What the view does with the data model a task yielded. */
    public interface ModelConsumer<V, DM> extends BiConsumer<V, DM> {
    }

    public void restartableFirst(int id, ModelFactory<DM> factory, ModelConsumer<V, DM> onNext) {
        super.restartableFirst(id, (ArgsFactory<Observable<DM>>) factory, (BiConsumer<V, DM>) onNext);
    }

    public void restartableFirst(int id, ModelFactory<DM> factory, ModelConsumer<V, DM> onNext,
                                 BiConsumer<V, Throwable> onError) {
        super.restartableFirst(id, (ArgsFactory<Observable<DM>>) factory, (BiConsumer<V, DM>) onNext, onError);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Events are registered before the model exists, so event handlers must not assume
        // $model() is set.
        Knife.inject(this);
        super.onCreate(bundle);
        onRegisterEvent();
        // The model is created, and its data model initialized, on every onCreate.
        model.setValue(onCreateModel(getContext()));
        model.getValue().initDataModel();
    }

    protected void onRegisterEvent(){

    }

    protected void onUnregisterEvent() {
    }

    protected abstract M onCreateModel(Context context);

    /**
     * Returns null until onCreate has run.
     */
    public M $model(){
        return model.getValue();
    }

    public DM $dataModel(){
        return model.getValue().getDataModel();
    }

    public void setDataModel(DM dataModel){
        model.getValue().setDataModel(dataModel);
    }

    @Override
    protected void onDestroy() {
        // Events are unregistered before the base teardown, mirroring the order used in onCreate.
        onUnregisterEvent();
        super.onDestroy();
    }

}
