/*
 * Describes read and write requests on the codeInfoController channel and registers listeners for
 * the same two operations. Each operation string is written once in its method class and once in
 * its register method, and the two must stay equal.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoWriteListener;

public class CodeInfoControllerHandler {

    public interface Methods {
        class ReadMethod extends BaseControllerMethod {
            /**
             * Read can go out empty or, through the second constructor, with a CodeInfoDataModel.
             * Both forms use the same read operation name.
             */
            public ReadMethod() {
                super("codeInfoController", "read");
            }
            public ReadMethod(CodeInfoDataModel value) {
                super("codeInfoController", "read", value);
            }
        }

        class WriteMethod extends BaseControllerMethod {
            /**
             * Write has no empty form, so a CodeInfoDataModel must always be supplied.
             */
            public WriteMethod(CodeInfoDataModel value) {
                super("codeInfoController", "write", value);
            }
        }
    }

    public static void registerReadListener(OnCodeInfoReadListener listener) {
        MessageHandler.registerListener("codeInfoController", "read", listener);
    }

    public static void registerWriteListener(OnCodeInfoWriteListener listener) {
        MessageHandler.registerListener("codeInfoController", "write", listener);
    }



}
