/*
 * Holds a private constant of 100, and its private constructor blocks instantiation from outside.
 */
package com.cysavan.publiclib.glidemodule;

/**
 * Glide扩展类
 */
public class HiGlideExtension {

    private static final int MINI_THUMB_SIZE = 100;

    private HiGlideExtension() {

    }

}
