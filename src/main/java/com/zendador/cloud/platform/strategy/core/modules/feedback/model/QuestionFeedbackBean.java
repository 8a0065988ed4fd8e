package com.zendador.cloud.platform.strategy.core.modules.feedback.model;

import java.util.List;

/** A problem fed back by the user: who and how to reach them, the service station, when, the description, the member and product types, the phenomena ticked and the pictures added. */
public class QuestionFeedbackBean {

    private String userName;
    private String userContact;
    private String contact;
    private String phone;
    private String station;
    private String date;
    private String des;
    private String memberType;
    private List<String> productTypes;
    private List<ProblemPhenomenonBean> phenomenonList;
    private List<String> pictureList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserContact() {
        return userContact;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public List<String> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<String> productTypes) {
        this.productTypes = productTypes;
    }

    public List<ProblemPhenomenonBean> getPhenomenonList() {
        return phenomenonList;
    }

    public void setPhenomenonList(List<ProblemPhenomenonBean> phenomenonList) {
        this.phenomenonList = phenomenonList;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

}
