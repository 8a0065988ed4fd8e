/*
 * Presenter that loads EOL file entries for a picker view. onCreate builds the model through the
 * overridable createModel, and queryItems starts the QUERY_ITEMS task. That task adapts the
 * model's Callback to an Observable: a response, successful or not, becomes an emission, and a
 * failure becomes an error carrying a localized message. In every case the view receives a list,
 * empty when nothing usable came back, so it can refresh its display.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEolFilePickerModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DefaultEolFilePickerPresenterImpl
        extends BasePresenter<IDefaultEolFilePickerFunction.View>
        implements IDefaultEolFilePickerFunction.Presenter {
    protected enum TaskEnums{
        QUERY_ITEMS,
    }

    /**
     * Set in onCreate; the task's lambda dereferences it when the task runs, so a query must come
     * after onCreate.
     */
    private IDefaultEolFilePickerFunction.Model mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = createModel(getContext());
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.QUERY_ITEMS.ordinal(),
                param -> Observable.<ResponseResult<List<EolFileEntity>>>create(emitter -> mModel.queryItems(new Callback<ResponseResult<List<EolFileEntity>>>(){
                    @Override
                    public void onSuccess(ResponseResult<List<EolFileEntity>> result) {
                        emitter.onNext(result);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        // The error code is mapped to a ServerCode, and its message resource is
                        // resolved through the context. It is wrapped in a plain Throwable so the
                        // error handler below can read it back with getMessage.
                        ServerCode serverCode = ServerCode.parseCode(result.getCode());
                        String message = getContext().getResources().getString(serverCode.getMessageResId());
                        emitter.onError(new Throwable(message));
                    }
                })),
                (view, result) -> {
                    // A response that arrived but is not successful still clears the list, and
                    // then shows the server's msg as a tip.
                    if(result.isSuccessful()){
                        view.onShowItems(result.getData());
                    } else {
                        view.onShowItems(new ArrayList<>());
                        view.getUiHelper().showTips(result.getMsg());
                    }
                },
                (view, throwable) -> {
                    // The error path mirrors the unsuccessful-response path: an empty list first,
                    // then the message from onFailure as a tip.
                    view.onShowItems(new ArrayList<>());
                    String message = throwable.getMessage();
                    view.getUiHelper().showTips(message);
                }
        );
    }

    /**
     * Called once from onCreate; a subclass can override it to supply a different model for the
     * same task.
     */
    protected IDefaultEolFilePickerFunction.Model createModel(Context context) {
        return new DefaultEolFilePickerModelImpl(context);
    }

    @Override
    public void queryItems(){
        start(TaskEnums.QUERY_ITEMS.ordinal());
    }
}
