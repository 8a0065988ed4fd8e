package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.IniInfoResultBean;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGIniInfoEntity;

import io.reactivex.Observable;

import java.util.List;

/** The information items (data streams) of the vehicle through the VHG. */
@RequestAction("rxd-biz-pre-diagnosis/iniInfo")
public interface IIniInfoAction extends IVhgBaseAction {
    String readIniInfo = "readIniInfo.do";
    String writeIniinfo = "writeIniInfo.do";

    @RequestMethod(readIniInfo)
    Observable<ResponseResult<List<VHGIniInfoEntity>>> readIniInfo();

    @RequestMethod(writeIniinfo)
    Observable<ResponseResult<String>> writeIniinfo(IniInfoResultBean request);
}
