/*
 * Loads the current user's info and hands it to the view. get() starts one registered task, whose
 * factory asks the model for an observable, runs it on the IO scheduler and delivers the result on
 * the Android main thread. The result callback passes either the user info or null to
 * view.showUser, so the view sees null on every failed load.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUserInfoModelImpl;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class DefaultUserInfoPresenterImpl extends DefaultPresenter<IDefaultUserInfoFunction.View, IDefaultUserInfoFunction.Model, UserInfoDataModel> implements IDefaultUserInfoFunction.Presenter {

    @Override
    protected IDefaultUserInfoFunction.Model onCreateModel(Context context) {
        // A new model is built from the given context on every call.
        return new DefaultUserInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The enum ordinal is the task id, here 0, and get() must start the same id.
        restartableFirst(TaskEnums.GET_USER_INFO.ordinal(),
                new Factory<Observable<UserInfoDataModel>>() {
                    @SuppressWarnings({"ConstantConditions", "SingleStatementInBlock"})
                    @Override
                    public Observable<UserInfoDataModel> create(Object... args) {
                        return $model().get()
                                .get()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }, new BiConsumer<IDefaultUserInfoFunction.View, UserInfoDataModel>() {
                    @Override
                    public void accept(IDefaultUserInfoFunction.View view, UserInfoDataModel model) throws Exception {
                        // A failed load is not raised as an error. It reaches the view as null,
                        // which showUser must accept.
                        if (model.isSuccessful()) {
                            view.showUser(model.obtainUserInfo());
                        } else {
                            view.showUser(null);
                        }
                    }
                }
        );
    }

    @Override
    public void get() {
        start(TaskEnums.GET_USER_INFO.ordinal());
    }

    enum TaskEnums {
        GET_USER_INFO,
        ;
    }
}
