/*
 * Describes three Eol rewrite operations on the eolRewriteController channel (rewrite, recording
 * and rewriteReturn) and registers a typed listener for each. Every operation string appears once
 * in its message class and once in its register method, and both copies must match.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteReturnListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteStartListener;

public class EolRewriteControllerHandler {

    public interface Methods {
        class RewriteMethod extends BaseControllerMethod {
            /**
             * A rewrite request cannot be built without an EolRewriteDataModel.
             */
            public RewriteMethod(EolRewriteDataModel value) {
                super("eolRewriteController", "rewrite", value);
            }
        }

        class RecordingMethod extends BaseControllerMethod {
            /**
             * Recording is the one message here whose payload is an UpdateProgressInfoEntity from
             * the core domain package rather than a data model.
             */
            public RecordingMethod(UpdateProgressInfoEntity value) {
                super("eolRewriteController", "recording", value);
            }
        }

        class RewriteReturnMethod extends BaseControllerMethod {
            /**
             * The empty constructor lets a return be sent without any model; the overload adds an
             * EolRewriteDataModel.
             */
            public RewriteReturnMethod() {
                super("eolRewriteController", "rewriteReturn");
            }
            public RewriteReturnMethod(EolRewriteDataModel value) {
                super("eolRewriteController", "rewriteReturn", value);
            }
        }
    }

    /**
     * Rewrite is registered with OnEolRewriteStartListener, so the start listener is the one keyed
     * to the rewrite operation string.
     */
    public static void registerRewriteListener(OnEolRewriteStartListener listener) {
        MessageHandler.registerListener("eolRewriteController", "rewrite", listener);
    }
    public static void registerRecordingListener(OnEolRewriteRecordingListener listener) {
        MessageHandler.registerListener("eolRewriteController", "recording", listener);
    }

    public static void registerRewriteReturnListener(OnEolRewriteReturnListener listener) {
        MessageHandler.registerListener("eolRewriteController", "rewriteReturn", listener);
    }

}
