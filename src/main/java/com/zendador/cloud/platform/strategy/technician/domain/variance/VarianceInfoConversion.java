package com.zendador.cloud.platform.strategy.technician.domain.variance;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The box's basic/INI infos and a trouble code's values as variance items, and the items read matched with
 * those stored. A code's freeze frame and environment values are keyed by the code and their name.
 */
public class VarianceInfoConversion {

    public static VarianceInfoConversion newInstance() {
        return new VarianceInfoConversion();
    }

    public List<VarianceInfoBaseEntity> basicInfoConversion(List<BasicInfoEntity> infos) {
        List<VarianceInfoBaseEntity> list = new ArrayList<>();
        if (infos != null) {
            String type = VarianceCommonType.BASIC.getPowerType().getPowerName();
            for (BasicInfoEntity info : infos) list.add(new VarianceInfoBaseEntity(type, info.code, info.name, info.value));
        }
        return list;
    }

    public List<VarianceInfoBaseEntity> iniInfoConversion(List<IniInfoEntity> infos) {
        List<VarianceInfoBaseEntity> list = new ArrayList<>();
        if (infos != null) {
            String type = VarianceCommonType.INI.getPowerType().getPowerName();
            for (IniInfoEntity info : infos) list.add(new VarianceInfoBaseEntity(type, info.code, info.name, info.value));
        }
        return list;
    }

    /** The code itself: its content is the value remarked on. */
    public List<VarianceInfoBaseEntity> dtcConversion(DtcInfoEntity dtc) {
        List<VarianceInfoBaseEntity> list = new ArrayList<>();
        if (dtc != null && dtc.code != null)
            list.add(new VarianceInfoBaseEntity(VarianceCommonType.DTC.getPowerType().getPowerName(), dtc.code, dtc.code, dtc.content));
        return list;
    }

    /** Null when the code has no freeze frame read. */
    public List<VarianceInfoBaseEntity> freezeFrameConversion(String dtcCode, List<FreezeFrameInfoEntity> infos) {
        if (infos == null) return null;
        List<VarianceInfoBaseEntity> list = new ArrayList<>();
        for (FreezeFrameInfoEntity info : infos) list.add(dtcValue(dtcCode + "/F/", info.name, info.value, info.unitName));
        return list;
    }

    public List<VarianceInfoBaseEntity> xsetConversion(String dtcCode, List<XsetInfoEntity> infos) {
        if (infos == null) return null;
        List<VarianceInfoBaseEntity> list = new ArrayList<>();
        for (XsetInfoEntity info : infos) list.add(dtcValue(dtcCode + "/X/", info.name, info.value, info.unitName));
        return list;
    }

    private static VarianceInfoBaseEntity dtcValue(String prefix, String name, String value, String unit) {
        return new VarianceInfoBaseEntity(VarianceCommonType.DTC.getPowerType().getPowerName(), prefix + name, name,
                unit == null || unit.isEmpty() ? value : value + " " + unit);
    }

    /** Each item read that was stored before takes the stored row (its id and remark), with the value now read. */
    public List<VarianceInfoBaseEntity> commonInfoCheck(List<VarianceInfoBaseEntity> stored, List<VarianceInfoBaseEntity> read) {
        if (stored == null || stored.isEmpty()) return read;
        List<VarianceInfoBaseEntity> list = new ArrayList<>();
        for (VarianceInfoBaseEntity item : read) {
            VarianceInfoBaseEntity match = item;
            for (VarianceInfoBaseEntity old : stored) {
                if (old.getCode() != null && old.getCode().equals(item.getCode())) {
                    old.setValue(item.getValue());
                    match = old;
                    break;
                }
            }
            list.add(match);
        }
        return list;
    }
}
