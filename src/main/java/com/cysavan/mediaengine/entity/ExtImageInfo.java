package com.cysavan.mediaengine.entity;

import java.util.Objects;

/**
 * An extra image drawn over the outgoing video: a file (imgPath) or a drawable (imgDrawable, -1
 * for none), in the rectangle x, y, w, h of the rendered frame, in pixels. Two infos with the same
 * image are equal, so the renderer uploads each image once.
 */
public class ExtImageInfo {
    public String imgPath;
    public int imgDrawable = -1;
    public int x;
    public int y;
    public int w;
    public int h;

    public ExtImageInfo() {
    }

    public ExtImageInfo(String imgPath, int imgDrawable, int x, int y, int w, int h) {
        this.imgPath = imgPath;
        this.imgDrawable = imgDrawable;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExtImageInfo)) {
            return false;
        }
        ExtImageInfo that = (ExtImageInfo) o;
        return imgDrawable == that.imgDrawable && Objects.equals(imgPath, that.imgPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imgPath, imgDrawable);
    }
}
