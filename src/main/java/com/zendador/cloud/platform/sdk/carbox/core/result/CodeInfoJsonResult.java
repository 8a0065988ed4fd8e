package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;

import java.util.List;

/**
 * The codes of the connected ECU (one a cylinder) and the parameters each code holds.
 */
public class CodeInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<CodeInfoEntity> infos;

    @SerializedName("parameterinfos")
    public List<CodeParameterInfoEntity> parameterInfos;
}
