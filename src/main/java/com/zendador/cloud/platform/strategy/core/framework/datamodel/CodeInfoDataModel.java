package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import java.util.List;

/** The code info (QR/IQA codes) of the ECU and their parameters. */
public class CodeInfoDataModel extends DefaultDataModel {
    private List<CodeInfoEntity> infos;
    private List<CodeParameterInfoEntity> parameterInfos;

    public List<CodeInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CodeInfoEntity> infos) {
        this.infos = infos;
    }

    public List<CodeParameterInfoEntity> getParameterInfos() {
        return parameterInfos;
    }

    public void setParameterInfos(List<CodeParameterInfoEntity> parameterInfos) {
        this.parameterInfos = parameterInfos;
    }
}
