/*
 * Base for basic-info read handlers: accept asks obtainParameter for payload element 0 as a
 * BasicInfoDataModel and forwards it unchanged to the subclass's onReadBasicInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

import java.util.List;

public abstract class OnBasicInfoReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onReadBasicInfo(obtainParameter(data, 0, BasicInfoDataModel.class));
    }

    protected abstract void onReadBasicInfo(BasicInfoDataModel msg);
}
