package com.cysavan.mediaengine.entity;

/**
 * Volume of one speaker: uid 0 is the local user; vad 1 when voice is detected; volume 0..255.
 */
public class MediaAudioVolumeInfo {
    public int uid;
    public int vad;
    public int volume;
}
