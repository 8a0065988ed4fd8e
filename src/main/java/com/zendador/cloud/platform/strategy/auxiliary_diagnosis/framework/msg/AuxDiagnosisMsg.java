/*
 * Mutable holder with public fields for a DTC code, its text, a project id and a list of knowledge
 * tabs; it has no methods, defaults or checks.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.msg;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;

import java.util.List;

public class AuxDiagnosisMsg {

    public String dtcCode;
    public String dtcContent;

    public String projectId;

    public List<DefaultDtcKnowledgeTabEntity> list;

}
