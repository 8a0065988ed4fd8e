package com.cysavan.publiclib.glidemodule;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * App-wide Glide configuration; manifest modules are ignored, so all settings come from here.
 */
public class HiGlideModule extends AppGlideModule {
    /**
     * 不解析AndroidManifest中的GlideModule。
     * Disable manifest parsing to avoid adding similar modules twice.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache in the app's internal cache
        // directory.
        int DISK_CACHE_SIZE = 100 * 1024 * 1024;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,DISK_CACHE_SIZE));

        // Enlarge Glide's default memory cache and bitmap pool by 20%
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();

        // The cast truncates; a 20,000,000-byte default becomes 24,000,000.
        int customMemoryCacheSize = (int) (1.2 * memoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * bitmapPoolSize);
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        // Only decode bitmaps with ImageDecoder when the system is not low on memory
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service is unavailable, the builder's default decoder setting is left unchanged.
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Read once when Glide is built; later memory pressure does not change it.
            builder.setImageDecoderEnabledForBitmaps(!memoryInfo.lowMemory);
        }
    }

    @Override
    public void registerComponents(final Context context, Glide glide, Registry registry) {
        // OkHttpClient.Builder
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS);
        final OkHttpClient client = builder.build();
        // replace drops the default GlideUrl loaders, so all network images use this client with
        // 15 s connect and 20 s read timeouts.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
