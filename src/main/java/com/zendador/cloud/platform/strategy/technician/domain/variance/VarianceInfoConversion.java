package com.zendador.cloud.platform.strategy.technician.domain.variance;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;

import java.util.ArrayList;
import java.util.List;

/** The box's basic/INI infos as variance items, and the items read matched with those stored. */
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
