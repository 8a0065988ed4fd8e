package com.cysavan.publiclib.glidemodule;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/** The request builder of GlideRequests (the type its typed entry points return). */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
