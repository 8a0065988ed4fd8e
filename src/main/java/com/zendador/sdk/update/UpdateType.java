package com.zendador.sdk.update;

/**
 * 类描述：升级类型
 *
 */
public enum UpdateType {

    /**
     * NONE uses the one-argument constructor, so getName() returns null for it and 0 is its type
     * code.
     */
    NONE(0),//占位
    ProtocolConfigDataBase(1,"协议配置库"),//协议配置库
    ExpertDesktopClient(2,"专家桌面客户端"),//专家客户端
    TechnicianDesktopClient(3, "技师桌面客户端"),//技师客户端
    PlaybackToolSoftware(4,"回放工具软件"),//回放工具软件
    CarBoxFirmware(5,"诊断盒固件"),//诊断盒固件
    TechnicianAndroidClient(6,"技师Android客户端"),//Android 技术版
    ExpertAndroidClient(7,"专家Android客户端"),//Android 专家版
    TechnicianIOSClient(8,"技师iOS客户端"),//iOS 技术版
    ExpertIOSClient(9,"专家iOS客户端") ;//iOS 专家版

    int type;
    String name;
    UpdateType(int type){
        this.type=type;
    }
    UpdateType(int type, String name){
        this.type=type;
        this.name = name;
    }

    /**
     * Returns the numeric code of the constant, from 0 for NONE to 9.
     */
    public int getType(){return this.type;}
    public String getName(){return this.name;}

}
