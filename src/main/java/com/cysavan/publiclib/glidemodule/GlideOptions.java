package com.cysavan.publiclib.glidemodule;

import com.bumptech.glide.request.RequestOptions;

/** The request options of GlideRequests (the module adds no option methods of its own). */
public final class GlideOptions extends RequestOptions {
}
