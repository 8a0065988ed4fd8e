package com.cysavan.mediaengine.entity;

/**
 * A SLAM mark sent by a user of the call: its type (MarkerInfo.MarkType ordinal), brush action
 * (MarkerInfo.MarkAction ordinal), position as fractions of the frame, colour (0xRRGGBB), size,
 * image and tag (brush points of one stroke share a tag).
 */
public class SlamMarkNotify {
    private int colour;
    private int action;
    private String beControlledUserId;
    private String controlUserId;
    private int border;
    private String imgPath;
    private int markType;
    private float posX;
    private float posY;
    private float radius;
    private String tag;
    private int textureIndex;
    private int textureWidth;
    private int textureHeight;
    private int textureRotation;

    public int getColour() {
        return colour;
    }

    public void setColour(int colour) {
        this.colour = colour;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getBeControlledUserId() {
        return beControlledUserId;
    }

    public void setBeControlledUserId(String beControlledUserId) {
        this.beControlledUserId = beControlledUserId;
    }

    public String getControlUserId() {
        return controlUserId;
    }

    public void setControlUserId(String controlUserId) {
        this.controlUserId = controlUserId;
    }

    public int getBorder() {
        return border;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTextureIndex() {
        return textureIndex;
    }

    public void setTextureIndex(int textureIndex) {
        this.textureIndex = textureIndex;
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public void setTextureWidth(int textureWidth) {
        this.textureWidth = textureWidth;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    public void setTextureHeight(int textureHeight) {
        this.textureHeight = textureHeight;
    }

    public int getTextureRotation() {
        return textureRotation;
    }

    public void setTextureRotation(int textureRotation) {
        this.textureRotation = textureRotation;
    }

    @Override
    public String toString() {
        return "SlamMarkNotify{type=" + markType + ", action=" + action + ", pos=" + posX + "," + posY
                + ", tag=" + tag + ", controlUserId=" + controlUserId + ", imgPath=" + imgPath + "}";
    }
}
