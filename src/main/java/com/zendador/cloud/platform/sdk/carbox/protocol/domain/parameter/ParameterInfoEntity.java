package com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;

import java.util.List;

/**
 * 车辆 Serial Parameter 数据项.
 */
public class ParameterInfoEntity extends BaseProtocolEntity {
    /** The id of the parameter on the box. */
    @SerializedName("sid")
    public int sid;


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

    /***
     * 最小值
     */
    @SerializedName(value = "minvalue")
    public String minValue;

    /***
     * 最大值
     */
    @SerializedName(value = "maxvalue")
    public String maxValue;

    /**
     * 流水类别编号
     */
    @SerializedName(value = "classify")
    public String classify;

    /**
     * 可选内容
     */
    public List<ContentEntity> content;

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
     * 流水频率
     */
    @SerializedName(value = "parafrequent")
    public String paraFrequent;

    /**
     * 流水精度
     */
    @SerializedName(value = "paraprecision")
    public String paraPrecision;

    /**
     * 数据项费脚本
     */
    @SerializedName(value = "consultvalue")
    public int consultvalue;

    /**
     * 英文名称
     */
    @SerializedName(value = "englishname")
    public String englishName;

    /**
     * 标定与流水的值
     */
    @SerializedName(value = "value")
    public String value;

    /***
     * 获取 Item 风格类型
     * @return
     */
    public ItemStyleType getItemStyleType(){
        return ItemStyleType.parseStyle(this.style);
    }

    /**
     * 获取最大值
     * @return
     */
    public String getMaxValue(){
        // Removes every space, not only the ends, so " 1 000 " becomes "1000". Null becomes "",
        // which later fails to parse.
        return (this.maxValue != null) ? this.maxValue.replace(" ", "").trim() : "";
    }

    /**
     * 获取最小值
     * @return
     */
    public String getMinValue(){
        return (this.minValue != null) ? this.minValue.replace(" ", "").trim() : "";
    }

    /**
     * 常用数据
     * @return
     */
    public boolean isCommon(){
        return this.isCommon == 1;
    }

    /**
     * 根据Unit获取Name
     * @return
     */
    public String getNameByUnit(){
        String name = this.name;
        if(unitName != null && unitName.isEmpty() == false){
            // Same rule as for calibration items: "Speed" with unit "km/h" becomes "Speed(km/h)".
            // A null name with a non-empty unit throws at endsWith.
            String unitName = String.format("(%1s)", this.unitName);
            if(this.name.endsWith(unitName) == false){
                name += unitName;
            }
        }
        return name;
    }

    /**
     * 测试范围
     * @param upper
     * @param lower
     * @return
     */
    public ProtocolPair<Double, Double> getParameterTestRange(double upper, double lower){

        // Each bound is parsed on its own. An empty or non-numeric limit is caught and leaves that
        // argument unchanged.
        try {
            double maxValue = Double.parseDouble(getMaxValue());
            // Keeps the larger of the two: upper 50 with max "100" gives 100, while upper 150
            // stays 150. A parsed "NaN" also replaces upper, since no comparison with NaN is true.
            if(!(upper > maxValue)){
                upper = maxValue;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            double minValue = Double.parseDouble(getMinValue());
            // Keeps the smaller of the two: lower 10 with min "0" gives 0, while lower -5 stays
            // -5.
            if(!(lower < minValue)){
                lower = minValue;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The pair holds upper first and lower second, which is the reverse of a usual min/max
        // order.
        return ProtocolPair.create(upper, lower);
    }

}
