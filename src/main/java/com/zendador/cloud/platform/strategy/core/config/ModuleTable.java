/*
 * Declares the module tree as string constants: top-level keys plus nested diagnosis, rewrite and
 * vehicle navigation groups. Annotations tag each entry with a display index, the ECU connect mode
 * it needs, and whether local or remote use is allowed. Each group's NAME puts RXD in front of its
 * own segment, so the group paths read as rxd/diagnosis/, rxd/rewrite/ and rxd/vehicleNavPage/.
 */
package com.zendador.cloud.platform.strategy.core.config;

import com.zendador.cloud.platform.strategy.core.annotation.ModuleAttributes;
import com.zendador.cloud.platform.strategy.core.annotation.ModuleEntity;

@ModuleEntity(name = "rxd")
public interface ModuleTable {
    /**
     * Path prefix shared by every nested group's NAME; the trailing slash lets a group segment be
     * appended directly.
     */
    String RXD = "rxd/";

    /**
     * Top-level entries set only supportLocal, so index, connect mode and remote support take
     * whatever defaults ModuleAttributes declares.
     */
    @ModuleAttributes(supportLocal = true)
    public static final String REPOSITORY = "repository";

    /**
     * 关于
     */
    @ModuleAttributes(supportLocal = true)
    public static final String ABOUT = "about";

    /**
     * Diagnosis pages; every entry here requires the DIAGNOSIS connect mode.
     */
    @ModuleEntity(name = "diagnosis")
    public interface Diagnosis {
        /**
         * Concatenated at compile time to rxd/diagnosis/.
         */
        String NAME = RXD + "diagnosis/";

        @ModuleAttributes(index = 0, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = true, supportRemote = true)
        public static final String BASIC_INFO = "basicInfo";

        @ModuleAttributes(index = 1, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = true, supportRemote = true)
        public static final String INI_INFO = "iniInfo";

        @ModuleAttributes(index = 2, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = true, supportRemote = true)
        public static final String DTC_INFO = "dtcInfo";

        /**
         * Index values do not follow declaration order: CAN_BUS below carries 3, so sorting by
         * index places it between DTC_INFO and PARAMETER_TEST.
         */
        @ModuleAttributes(index = 4, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = true, supportRemote = true)
        public static final String PARAMETER_TEST = "parameterTest";

        @ModuleAttributes(index = 5, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = true, supportRemote = true)
        public static final String DYNAMIC_TEST = "dynamicTest";

        @ModuleAttributes(index = 3, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = true, supportRemote = true)
        public static final String CAN_BUS = "canBus";

        @ModuleAttributes(index = 6, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = true, supportRemote = true)
        public static final String CODE_INFO = "codeInfo";

        /**
         * DPF is local only, while HISTORY_DATA below allows neither local nor remote use.
         */
        @ModuleAttributes(index = 7, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = true, supportRemote = false)
        public static final String DPF = "dpf";

        @ModuleAttributes(index = 8, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = false, supportRemote = false)
        public static final String HISTORY_DATA = "historyData";
    }

    /**
     * Rewrite entries are split by where they run: the app-file and offline rewrites are local
     * only, and the remote rewrite is remote only; the indexes order them app-file, offline,
     * remote.
     */
    @ModuleEntity(name = "rewrite")
    public interface Rewrite {
        /**
         * Concatenated at compile time to rxd/rewrite/.
         */
        String NAME = RXD + "rewrite/";

        /**
         * app数据刷新
         * 使用app刷新文件的方式进行重写
         */
        @ModuleAttributes(index = 0, supportEcuConnectMode = EcuConnectMode.REWRITE, supportLocal = true, supportRemote = false)
        public static final String EOL_APPLY_REWRITE = "eolApplyRewrite";

        /**
         * 远程重写
         */
        @ModuleAttributes(index = 2, supportEcuConnectMode = EcuConnectMode.REWRITE, supportLocal = false, supportRemote = true)
        public static final String EOL_REMOTE_REWRITE = "eolRemoteRewrite";

        /**
         * 单机重写,使用eol直接进行重写
         */
        @ModuleAttributes(index = 1, supportEcuConnectMode = EcuConnectMode.REWRITE, supportLocal = true, supportRemote = false)
        public static final String EOL_OFFLINE_REWRITE = "eolOfflineRewrite";
    }

    /**
     * Entry points on the vehicle navigation page; some values reuse group names such as diagnosis
     * and rewrite.
     */
    @ModuleEntity(name = "vehicleNavPage")
    public interface VehicleNavPage {
        String NAME = RXD + "vehicleNavPage/";

        @ModuleAttributes(index = 0, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS, supportLocal = true, supportRemote = true)
        public static final String ECU_TEST = "diagnosis";//车辆测试页面

        /**
         * REWRITE, REMOTE, OBD_ANNUAL_SURVEY and OBD_INFO all carry the REWRITE connect mode and
         * allow both local and remote use.
         */
        @ModuleAttributes(index = 1, supportEcuConnectMode = EcuConnectMode.REWRITE, supportLocal = true, supportRemote = true)
        public static final String REWRITE = "rewrite";//车辆重写

        @ModuleAttributes(index = 2, supportEcuConnectMode = EcuConnectMode.REWRITE, supportLocal = true, supportRemote = true)
        public static final String REMOTE = "remote";//远程专家

        @ModuleAttributes(index = 3, supportEcuConnectMode = EcuConnectMode.REWRITE, supportLocal = true, supportRemote = true)
        public static final String OBD_ANNUAL_SURVEY = "obdAnnualSurvey";//obd年检

        @ModuleAttributes(index = 4, supportEcuConnectMode = EcuConnectMode.REWRITE, supportLocal = true, supportRemote = true)
        public static final String OBD_INFO = "obdInfo";//obd读取信息
        /**
         * 辅助诊断
         */
        @ModuleAttributes(index = 5, supportEcuConnectMode = EcuConnectMode.NOT_CONNECT, supportLocal = false, supportRemote = false)
        public static final String AUXILIARY_DIAGNOSIS = "auxiliaryDiagnosis";


        /**
         * Like AUXILIARY_DIAGNOSIS above and INTELLIGENT_INSPECTION below, this entry needs
         * NOT_CONNECT and allows neither local nor remote use.
         */
        @ModuleAttributes(index = 6, supportEcuConnectMode = EcuConnectMode.NOT_CONNECT, supportLocal = false, supportRemote = false)
        public static final String AUX_CLOUD_DIAGNOSTS = "auxCloudDiagnosis";
        /**
         * 智能检查
         */
        @ModuleAttributes(index = 7, supportEcuConnectMode = EcuConnectMode.NOT_CONNECT, supportLocal = false, supportRemote = false)
        public static final String INTELLIGENT_INSPECTION = "intelligentInspection";
    }
}
