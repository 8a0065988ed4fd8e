package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Configuration items of the connected ECU.
 */
public interface ICarBoxIniInfoAction {
    MutableObservable<IniInfoJsonResult> readIniInfo();

    MutableObservable<IniInfoJsonResult> readIniInfoByClassify(String classify);

    MutableObservable<WriteInfoJsonResult> writeIniInfo(IniInfoJsonResult infos);
}
