package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Runs a call of the box library when the returned observable is executed: the function's name and
 * its arguments go to {@link BoxService#execute} as JSON, and its JSON answer is read as the result.
 * An answer that can't be read becomes a failed result (JSON_FORMAT_ERROR).
 */
abstract class CarBoxBaseActionImpl {

    protected final BoxService boxService;

    protected CarBoxBaseActionImpl(BoxService boxService) {
        this.boxService = boxService;
    }

    protected <R extends JsonResult> MutableObservable<R> call(final Class<R> type, final String function, final Object... args) {
        return MutableObservable.create(() -> {
            String answer = boxService.execute(function, GsonConvertFactory.getInstance().toJson(args));
            try {
                R result = GsonConvertFactory.getInstance().fromJson(answer, type);
                if (result != null) return result;
            } catch (RuntimeException ignored) {
                // falls through to the failed result
            }
            R failed;
            try {
                failed = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            failed.code = ErrorCode.JSON_FORMAT_ERROR.getCode();
            failed.message = answer;
            return failed;
        });
    }

    /** A call whose answer is a plain value; a failed call emits an error. */
    protected <V> MutableObservable<V> callValue(final Class<V> type, final String function, final Object... args) {
        return MutableObservable.create(() -> {
            String answer = boxService.execute(function, GsonConvertFactory.getInstance().toJson(args));
            com.google.gson.JsonObject json = GsonConvertFactory.getInstance().fromJson(answer, com.google.gson.JsonObject.class);
            if (json == null || !json.has("value")) throw new IllegalStateException(answer);
            return GsonConvertFactory.getInstance().gson().fromJson(json.get("value"), type);
        });
    }

    protected static JsonResult ok() {
        JsonResult r = new JsonResult();
        r.enOK = true;
        r.code = ErrorCode.OK.getCode();
        return r;
    }

    protected static JsonResult failed(ErrorCode code, String message) {
        JsonResult r = new JsonResult();
        r.code = code.getCode();
        r.message = message == null ? code.name() : message;
        return r;
    }
}
