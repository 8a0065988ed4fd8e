package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

/**
 * Hooks called before DTC operations: reads, clears, item selection and freeze-frame reads.
 * Implementations must match these method names exactly. closeItem may do nothing, as the default
 * implementation does.
 */
public interface IDtcControllerDelegate {
    /**
     * 即将读取故障码
     *
     * @param type      故障码类型
     * @param dataModel
     */
    void acceptReadDtc(DtcType type, DtcInfoDataModel dataModel);

    /**
     * 即将清除故障码
     *
     * @param type      故障码类型
     * @param dataModel
     */
    void appceptClearDtc(DtcType type, DtcInfoDataModel dataModel);

    /**
     * 即将选中故障码
     *
     * @param data
     * @param dataModel
     */
    void appceptSelectDtcItem(DtcInfoEntity data, DtcInfoDataModel dataModel);

    /**
     * 即将读取冻结帧
     *
     * @param type      故障码类型
     * @param dataModel
     */
    void appceptReadFreezeFrame(DtcType type, DtcInfoDataModel dataModel);

    /**
     * 即将读取数据组
     *
     * @param data      被选中故障项
     * @param dataModel
     */
    void appceptReadSubFreezeFrame(DtcInfoEntity data, DtcInfoDataModel dataModel);

    /**
     * 关闭故障码
     *
     * @param dataModel
     */
    void closeItem(DtcInfoDataModel dataModel);
}
