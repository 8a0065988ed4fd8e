package com.cysavan.mediaengine.entity;

/**
 * Push address of a live stream.
 */
public class RtmpUrlData {
}
