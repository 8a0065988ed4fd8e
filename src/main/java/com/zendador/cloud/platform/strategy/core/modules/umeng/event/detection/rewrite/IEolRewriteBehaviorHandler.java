/*
 * Builds the trace event for an EOL rewrite. Its id is a template completed per data flag, and its
 * parameters depend on which inputs are present.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite;

import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

import java.text.MessageFormat;

public interface IEolRewriteBehaviorHandler {

    /*******************************************************************
     *                      Eol Rewrite - Actions
     *******************************************************************/
    @UmengBehaviorTrace(eventId = Rewrite.EVENT_ID)
    class Rewrite extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.rewrite.eol{0}.action.rewrite";

        public static Rewrite create(String dataFlag, String fileName, Boolean isSuccessful, String message) {
            Rewrite rewrite = new Rewrite();
            // MessageFormat replaces {0} in the current eventId with the converted dataFlag. With
            // the EVENT_ID pattern and a converted value X, the id becomes
            // detection.rewrite.eolX.action.rewrite.
            rewrite.eventId = MessageFormat.format(rewrite.eventId, StringUtils.upperFirstLetter(dataFlag));
            if (!TextUtils.isEmpty(fileName)) {
                rewrite.addParam("fileName", fileName);
            }
            // When isSuccessful is null, neither the result label nor the message is added. The
            // check also keeps the unboxing below from throwing.
            if(isSuccessful != null){
                rewrite.addParam("isSuccessful", isSuccessful ? "\u5237\u5199\u6210\u529f" : "\u5237\u5199\u5931\u8d25");
                // The message is kept only on failure, and only when it is neither null nor empty.
                if(!isSuccessful && !TextUtils.isEmpty(message)){
                    rewrite.addParam("message", message);
                }
            }
            return rewrite;
        }
    }
}
