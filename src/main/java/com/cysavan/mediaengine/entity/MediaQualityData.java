package com.cysavan.mediaengine.entity;

/**
 * A quality sample of the media engine, delivered through IMediaEngine.listenQualityData.
 */
public class MediaQualityData {
}
