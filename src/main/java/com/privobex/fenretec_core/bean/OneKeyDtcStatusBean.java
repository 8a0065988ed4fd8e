/*
 * A public-field record of one-key DTC status, with no validation.
 */
package com.privobex.fenretec_core.bean;

/**
 * 一键dtc的状态记录
 */
public class OneKeyDtcStatusBean {
    //发动机，变速箱
    public String option;
    public String dtcStyle;
    public String status;
}
