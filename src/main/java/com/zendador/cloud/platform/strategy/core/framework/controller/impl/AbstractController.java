/*
 * Base for data-model controllers. It lazily reflects the controller name and model class from the
 * concrete subclass, keeps one cached model instance, and exposes model operations as
 * DataModelObservable suppliers. Its inner callbacks adapt remote-message and service-API replies
 * onto an RxJava ObservableEmitter: the failure paths fill in the model from $model(), emit it
 * with onNext and then call onComplete. Failures therefore reach subscribers as a model with
 * successful set to false, not as an Rx error. Nothing here emits on the onSuccessMessage and
 * onResponse paths.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageDataException;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageTimeoutException;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.ControllerAnnotationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.ReflectionModelFactory;
import com.zendador.cloud.platform.strategy.core.framework.controller.ControllerException;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.exception.MinaNotConnectedException;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.Map;

public abstract class AbstractController<M extends DataModel> implements RmiController<M> {

    /**
     * Both factories are built by reflecting getClass() on first use and reused afterward, so the
     * concrete subclass, not this class, is what gets reflected.
     */
    private ReflectionModelFactory<M> dataModelFactory;
    private ControllerAnnotationFactory controllerAnnotationFactory;

    /**
     * The single cached model: createModel and setDataModel write it, and the callbacks below read
     * it through $model(), so replies mutate and emit this same instance.
     */
    private M model;
    private volatile RmiRouterController routerController;
    private volatile RmiUserInfoController userInfoController;

    public ServiceApiManager $service() {
        return ServiceApiManager.getInstance();
    }

    public Context getContext() {
        return BoxClientConfig.getInstance().getAppContext();
    }

    public String getControllerName() {
        if ( controllerAnnotationFactory == null ){
            controllerAnnotationFactory = ControllerAnnotationFactory.reflectController(getClass());
        }
        return controllerAnnotationFactory.getName();
    }

    public ReflectionModelFactory<M> getDataModelFactory() {
        if ( this.dataModelFactory == null ) {
            this.dataModelFactory = ReflectionModelFactory.reflectDataModelClass(getClass());
        }
        return this.dataModelFactory;
    }

    @Override
    public M $model(){
        // The field is read into a local once. When it is null, the model comes from
        // initDataModel, whose supplier createModel also stores it in the field, so later calls
        // return that instance.
        M model = this.model;
        return model == null ? initDataModel().execute() : model;
    }

    protected Class<M> getModelClass(){
        return getDataModelFactory().getModelClass();
    }

    protected M createModel () {
        // The fresh model replaces any cached one, so callers still holding the old instance stop
        // seeing changes made through $model().
        return model = getDataModelFactory().createModel();
    }

    @Override
    public DataModelObservable<M> initDataModel() {
        return DataModelObservable.put(this::createModel);
    }

    @Override
    public DataModelObservable<M> getDataModel(){
        // This creates a model only when the supplier finds the field null, unlike initDataModel,
        // which always builds a new one.
        return DataModelObservable.put(()->{
            M model = this.model;
            if (model == null ){
                model = createModel ();
            }
            return model;
        });
    }

    @Override
    public DataModelObservable<M> setDataModel( M model ) {
        // Replaces the cached instance outright. A null argument empties the field, and the next
        // $model() or getDataModel builds a fresh model.
        return DataModelObservable.put(()->{
            this.model = model;
            return model;
        });
    }

    @Override
    public DataModelObservable<M> putDataModel( M model ) {
        return DataModelObservable.put(()->{
            // Makes sure a target exists: the current model, created if absent, and the argument
            // both go to DataModel.putModel, and its result is what the supplier returns.
            M $model = this.model;
            if ( $model == null ){
                $model = createModel();
            }
            return DataModel.putModel($model, model);
        });
    }

    @Override
    public DataModelObservable<M> clearDataModel() {
        return DataModelObservable.put(()->{
            // Unlike putDataModel, no model is created first, so a null field is passed to
            // DataModel.clearModel as is.
            return DataModel.clearModel(model);
        });
    }

    @Override
    public DataModelObservable<M> execute(String methodName, Map<String, Object> args) throws ControllerException {
        // The default ignores methodName and args and just yields the field, which is null if no
        // model has been made yet.
        return DataModelObservable.put(()-> this.model);
    }

    public RmiRouterController getRouterController() {
        // Looks the controller up again on every call and overwrites the volatile field with the
        // result, so the stored value is always the latest lookup.
        return this.routerController = (RmiRouterController) ControllerSupportWrapper.getController("routerController");
    }

    public RmiUserInfoController getUserInfoController() {
        // The user-info controller is fetched under the key loginController. The cast throws
        // ClassCastException if that key maps to another type.
        return this.userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
    }

    protected IClientApiProvider getClientApiProvider() { return ServiceApiProvider.getInstance().clientApiProvider(); }

    protected boolean isRemoteCall() {
        return RemoteAgency.getInstance().isRemoteCall();
    }

    protected boolean isRemoteMode() {
        return RemoteAgency.getInstance().isRemoteMode();
    }

    /** What a failed remote call tells the user: the link down, no answer in time, a bad answer, or the error's own text. */
    protected String conversationFailureMessage(Throwable err) {
        if ( err instanceof MinaNotConnectedException ){
            return getContext().getString(ConversationCode.ERROR_NOT_CONNECTED.getMessageResId());
        }else if ( err instanceof RemoteMessageTimeoutException ){
            return getContext().getString(ConversationCode.ERROR_TIME_OUT.getMessageResId());
        }else if ( err instanceof RemoteMessageDataException ){
            return getContext().getString(ConversationCode.ERROR_DATA_FORMAT.getMessageResId());
        }
        // Any other error falls back to its own text, which Throwable.getMessage returns as null
        // when none was set.
        return err.getMessage();
    }

    public abstract class DefaultMessageCallback extends RemoteMessageCallback {
        public ObservableEmitter<M> emitter;

        public DefaultMessageCallback(ObservableEmitter<M> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(RemoteMessage data) {
            // A null reply goes to onError with a RemoteMessageDataException instead of reaching
            // onMessage, so onMessage implementations can assume non-null data.
            if ( data != null ) {
                onMessage(data);
            }else{
                onError(new RemoteMessageDataException());
            }
        }

        public abstract void onMessage(RemoteMessage data);

        @Override
        public void onFailure(Throwable err) {
            // Marks the shared model as a failed alert with text from conversationFailureMessage,
            // then emits it and completes, so the subscriber gets an ordinary value.
            M model = $model();

            model.setSuccessful(false);
            model.setMessageType(DataModel.MessageType.Alert);
            model.setMessage(conversationFailureMessage(err));

            emitter.onNext(model);
            emitter.onComplete();
        }
    }

    public abstract class ResponseMessageCallback extends DefaultMessageCallback {
        /**
         * This field shadows the inherited emitter. The constructor sets both to the same object,
         * so code reading either one gets the same emitter.
         */
        protected ObservableEmitter<M> emitter;

        public ResponseMessageCallback(ObservableEmitter<M> emitter) {
            super(emitter);
            this.emitter = emitter;
        }

        @Override
        public void onMessage( RemoteMessage data ) {
            // The args are parsed into a ResponseMsg only to branch on isSuccessful. The success
            // hook gets the raw RemoteMessage and has to do its own parsing and emitting.
            ResponseMsg message = ResponseMsgFactory.parseResponse(data.getArgs());
            if ( message.isSuccessful() ){
                onSuccessMessage(data);
            }else {
                onErrorMessage(data);
            }
        }

        public abstract void onSuccessMessage(RemoteMessage data);

        public void onErrorMessage(RemoteMessage data) {
            // Parses the args a second time, then marks the model failed using setMessageAlert
            // rather than the MessageType that onFailure sets.
            ResponseMsg message = ResponseMsgFactory.parseResponse(data.getArgs());
            M model = $model();
            model.setSuccessful(false);
            model.setMessageAlert(true);
            model.setMessage(message.getMessage(getContext()));
            emitter.onNext(model);
            emitter.onComplete();
        }
    }

    public abstract class ModelMessageCallback extends DefaultMessageCallback {
        public ModelMessageCallback(ObservableEmitter<M> emitter) {
            super(emitter);
        }

        protected M fromJson(String json, Class<M> clazz) {
            return ObservableModelAssistant.fromJson(json, clazz);
        }

        @Override
        public void onMessage(RemoteMessage data) {
            // Only args[0] is used, and its toString() is parsed as JSON into the model class. For
            // example, args of one JSON object string give one parsed model, while an empty list
            // fails with fixed text.
            List<Object> args = data.getArgs();
            // The try also wraps onResponse, so an exception from the subclass hook is logged with
            // the whole message as JSON and reported through onFailure as a format failure.
            try {
                if ( args.size() > 0){
                    M model = fromJson(args.get(0).toString(), getModelClass());
                    // The parsed model is handed to onResponse but not stored in the cached field,
                    // and onFailure still works on $model().
                    onResponse(model);
                }else{
                    onFailure(new Throwable("消息参数[args]异常"));
                }
            } catch (Exception e) {
                Logger.json(GsonConvertFactory.getInstance().toJson(data));
                onFailure(new Throwable("消息格式异常"));
                e.printStackTrace();
            }
        }

        protected abstract void onResponse(M model);
    }

    /**
     * Adapts a service-API Callback to the emitter. Unlike the message callbacks, both outcomes
     * emit here, after the subclass hook has edited the model.
     */
    public abstract class ResponseResultCallback<Result> extends Callback<Result> {
        protected ObservableEmitter<M> emitter;

        public ResponseResultCallback(ObservableEmitter<M> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(Result result) {
            // The hook runs before onNext, so its changes to the model from $model() are part of
            // the emitted value.
            M model = $model();
            model.setSuccessful(true);
            onSuccessResult(result);
            emitter.onNext(model);
            emitter.onComplete();
        }

        @Override
        public void onFailure(ErrorResult errorResult){
            // The model is marked failed before onErrorResult runs, so an override that skips
            // super still emits successful false.
            M model = $model();
            model.setSuccessful(false);
            onErrorResult(errorResult);
            emitter.onNext(model);
            emitter.onComplete();
        }

        protected abstract void onSuccessResult(Result result);

        protected void onErrorResult(ErrorResult errorResult){
            M model = $model();
            model.setMessage(getErrorMessage(errorResult));
            model.setMessageAlert(true);
        }

        protected String getErrorMessage(ErrorResult errorResult) {
            // Prefers the msg of the error body read as ResponseResult. A null body or a msg that
            // Check.isEmpty rejects falls back to getDisplayMessage; for example, a body whose msg
            // is "" yields the display message.
            ResponseResult result = errorResult.getErrorResult(ResponseResult.class);
            if (result != null) {
                String message = result.getMsg();
                if (!Check.isEmpty(message)) {
                    return message;
                }
            }
            return errorResult.getDisplayMessage();
        }
    }
}
