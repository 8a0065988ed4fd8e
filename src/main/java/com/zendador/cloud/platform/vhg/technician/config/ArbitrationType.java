/*
 * Maps integer arbitration codes 0 to 8, plus -1 for NONE, to constants that each carry a display
 * name; parseType turns a code back into its constant.
 */
package com.zendador.cloud.platform.vhg.technician.config;

public enum ArbitrationType {
    NONE(-1,""),
    COLLECTION(0,"按需采集中"),
    VHG(1,"4G远程诊断中"),
    VCI(2,"基础诊断中"),
    FOAT(3,"FOAT刷写中"),
    EXTERNAL(4,"外部诊断仪诊断中"),
    STATUTE(5,"法规/金融锁车中"),
    BUSY(6,"系统繁忙中"),
    VHG_PLATFORM(7,"平台4G远程诊断中"),
    PROHIBIT(8,"T-BOX禁止通信中");


    ;
    int type;
    String name;

    ArbitrationType(int type,String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Linear scan over values(); any code not listed, for example 9, yields NONE rather than null.
     */
    public static ArbitrationType parseType(int type){
        for (ArbitrationType t:values()){
            if(t.type==type){
                return t;
            }
        }
        return NONE;
    }
}
