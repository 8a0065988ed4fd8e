package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ReadWriteAccessPermissionType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;

import java.util.List;

/**
 * 标定信息
 */
public class IniInfoEntity extends BaseProtocolEntity {
    /** The id of the entry on the box. */
    @SerializedName("sid")
    public int sid;

    /** The data id the box reads the entry by. */




    /**
     * The data identifier (DID) of the item
     */
    @SerializedName(value = "did")
    public String did;

    /**
     * 名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 编号
     */
    @SerializedName(value = "code")
    public String code;

    /**
     * 序列标识
     */
    @SerializedName(value = "pid")
    public String pid;

    /**
     * 数据类型：1-数值类型 2-定值类型 3-定量类型 4-列表类型 5-数值 6-文本 7-复选 8-日期（年月）
     */
    @SerializedName(value = "style")
    public int style;

    /**
     * 标定值
     */
    @SerializedName(value = "value")
    public String value;

    /**
     * 最小值
     */
    @SerializedName(value = "minvalue")
    public String minValue;

    /**
     * 最大值
     */
    @SerializedName(value = "maxvalue")
    public String maxValue;

    /**
     * 类别编号
     */
    @SerializedName(value = "classify")
    public String classify;

    /**
     * 单位名称
     */
    @SerializedName(value = "unitname")
    public String unitName;

    /**
     * 是否常用数据
     */
    @SerializedName(value = "iscommon")
    public int isCommon;

    /**
     * 可选内容
     */
    public List<ContentEntity> content;

    /**
     * 只读
     */
    @SerializedName(value = "cannotwrite")
    public int cannotWrite;

    @SerializedName(value = "parafrequent")
    public String paraFrequent;

    @SerializedName(value = "paraprecision")
    public String paraPrecision;

    /**
     * 英文名称
     */
    @SerializedName(value = "englishname")
    public String englishName;

    /***
     * 获取 Item 风格类型
     * @return
     */
    public ItemStyleType getItemStyleType(){
        // The raw style code is passed straight to the parser, so any value outside the 1–8 codes
        // listed on the field is left to ItemStyleType to map.
        return ItemStyleType.parseStyle(this.style);
    }

    /**
     * 只读
     * @return
     */
    public boolean isCannotWrite(){
        return this.cannotWrite == ReadWriteAccessPermissionType.ReadWrite.getValue();
    }

    /**
     * 常用数据
     * @return
     */
    public boolean isCommon(){
        // Only exactly 1 counts as common; 0 and any other number read as false.
        return this.isCommon == 1;
    }

    /**
     * 根据Unit获取Name
     * @return
     */
    public String getNameByUnit(){
        String name = this.name;
        // The check reads the field. Null or empty units leave the name unchanged.
        if(unitName != null && unitName.isEmpty() == false){
            // "%1s" is a width-1 string format, so a non-empty unit comes out unpadded: "km/h"
            // gives "(km/h)".
            String unitName = String.format("(%1s)", this.unitName);
            // Suffix match is exact and case-sensitive, so "Speed(km/h)" stays as is, but
            // "Speed(KM/H)" gets "(km/h)" appended. The name must be non-null here or endsWith
            // throws.
            if(this.name.endsWith(unitName) == false){
                name += unitName;
            }
        }
        return name;
    }


}
