/*
 * Stands in for the class Glide's annotation processor generates for the app's AppGlideModule: it
 * hands Glide the app's module (com.cysavan.publiclib.glidemodule.HiGlideModule) and a factory of
 * GlideRequests, so that HiGlideApp.with(...) gets GlideRequests. (The processor can't run here: the
 * project already holds its generated GlideRequests.)
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.cysavan.publiclib.glidemodule.GlideRequests;
import com.cysavan.publiclib.glidemodule.HiGlideModule;

import java.util.Collections;
import java.util.Set;

@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final HiGlideModule appGlideModule = new HiGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
