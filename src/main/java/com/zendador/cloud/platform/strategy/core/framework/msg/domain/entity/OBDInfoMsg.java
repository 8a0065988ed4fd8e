package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import java.util.List;

/** The OBD info messages exchanged with the remote side. */
public class OBDInfoMsg {

    /** The classify (module) chosen. */
    public static class Classify {
        public String classify;

        public Classify() {
        }

        public Classify(String classify) {
            this.classify = classify;
        }
    }

    /** How values are read: once or in a loop. */
    public static class ReadMethod {
        public OBDInfoKey.ReadMethod readMethod;

        public ReadMethod() {
        }

        public ReadMethod(OBDInfoKey.ReadMethod readMethod) {
            this.readMethod = readMethod;
        }

        public OBDInfoKey.ReadMethod getReadMethod() {
            return readMethod;
        }
    }

    /** The parameters of the filter menu. */
    public static class ParamData {
        public List<ValueFormData> paramData;

        public ParamData() {
        }

        public ParamData(List<ValueFormData> paramData) {
            this.paramData = paramData;
        }
    }
}
