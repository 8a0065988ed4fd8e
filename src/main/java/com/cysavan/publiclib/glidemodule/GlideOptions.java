package com.cysavan.publiclib.glidemodule;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of HiGlideModule's requests (as Glide's annotation processor generates them;
 * HiGlideExtension adds no option).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
