/*
 * Base for detection controllers: it gives access to the car-box manager singleton, looks up the
 * assistant controller by name, and provides a result consumer that turns one box result into the
 * held model. The consumer's accept picks the success or failure handler by the result's enOK
 * flag, then calls the onExtendModel hook, emits the model once and completes. Subclasses can
 * adjust the model by overriding any of these three steps.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

public abstract class AbstractDetectionController<M extends DefaultDataModel> extends DefaultController<M> {

    private RmiAssistantController assistantController;

    public final CarBoxManager $carbox(){
        return CarBoxManager.getInstance();
    }


    /**
     * Looked up by name on first use and cached afterward.
     */
    public RmiAssistantController getAssistantController() {
        if (assistantController == null)
            assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        return assistantController;
    }


    public abstract class DefaultCarBoxResultConsumer<Result extends JsonResult> implements CarBoxResultConsumer<Result> {
        private ObservableEmitter<M> emitter;

        public DefaultCarBoxResultConsumer(ObservableEmitter<M> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void accept(Result result) {
            // The handlers run before the emit, so any model changes they make are included in the
            // emitted value.
            if (!result.enOK)
                onFailure(result);
            else
                onSuccessful(result);

            M model = $model();
            onExtendModel(model);
            emitter.onNext(model);
            emitter.onComplete();
        }

        public void onSuccessful(Result result) {
            M model = $model();
            model.setSuccessful(true);
            model.setMessageAlert(false);
            // An empty message falls back to the generic OK string.
            model.setMessage(Check.isEmpty(result.message) ? getContext().getString(R.string.carbox_error_code_ok) : result.message);
        }

        public void onFailure(Result result) {
            M model = $model();
            model.setSuccessful(false);

            if (result != null) {
                model.setMessageAlert(true);

                ErrorCode errorCode = result.getErrorCode();
                String message = result.message;
                boolean unknown = errorCode == ErrorCode.AN_UNKNOWN_ERROR;
                boolean emptyMessage = Check.isEmpty(message);


                // The message is the result's own message when one is present; otherwise it is the
                // generic failure text for an unknown error code, or the code's description for
                // any other code.
                model.setMessage(emptyMessage ?
                        getContext()
                                .getString(
                                        unknown ?
                                                R.string.result_tips_failure
                                                : errorCode.getDesc()
                                ) : message);

                boolean isArbitration = errorCode.isArbitration();
                // With an empty message or an arbitration code, the flag simply equals
                // isArbitration; otherwise it is true only when the message text equals the
                // arbitration description, so a non-arbitration code that carries exactly that
                // message still sets it.
                model.setArbitration(emptyMessage || isArbitration ? isArbitration : message.equals(getContext().getString(ErrorCode.ARBITRATION.getDesc())));

            }
        }

        public void onExtendModel(M model){
        }
    }
}
