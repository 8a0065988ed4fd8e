/*
 * Builds the local path and the server URL for a rewrite package and starts its download.
 * downloadRewritePackage derives a local path under the app's external files directory and rejects
 * any path that resolves outside it. It builds the server URL from the data_api.properties
 * settings, then hands both to another download manager's singleton. This class's own instance
 * sits in a nested holder class and is created when getInstance is first called.
 */
package com.privobex.fenretec_core.utils;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.logger.Logger;

import java.io.File;
import java.io.IOException;

public class EolRewritePackageDownloadUtil {

    private static class EolRewritePackageDownloadUtilInstance {
        private static final EolRewritePackageDownloadUtil instance = new EolRewritePackageDownloadUtil();
    }

    public static EolRewritePackageDownloadUtil getInstance() {
        return EolRewritePackageDownloadUtil.EolRewritePackageDownloadUtilInstance.instance;
    }

    public void downloadRewritePackage(Context context, int rewriteId, String rewriteName,
                                       String sysFileName, String fileName,
                                       com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager.DownloadProgressListener progressListener) {
        String downloadPath = getLocalPath(context, rewriteId, rewriteName, fileName);
        String onLinePath = getOnlinePath(sysFileName);
        Logger.d("download rewrite package " + onLinePath);
        // The full local file path goes in as the directory argument, together with an empty file
        // name.
        com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager.getInstance()
                .downloadFile(onLinePath, downloadPath, "", progressListener);
    }

    public String getLocalPath(Context context, int rewriteId, String rewriteName, String fileName) {
        // The base is <external files>/RewritePackageFlies/RewritePackage. For rewriteId 7,
        // rewriteName "door" and fileName "a.bin", the result is <base>/7_door/a.bin.
        String baseDir = context.getExternalFilesDir("RewritePackageFlies").getPath() +
                "/RewritePackage";
        String localPath = baseDir +
                "/" +
                rewriteId +
                "_" +
                rewriteName +
                "/" +
                fileName;
        return requireWithinDir(baseDir, localPath);
    }

    /**
     * Resolves both paths canonically, so "..", "." and symbolic links are followed before the
     * prefix check. A name such as "../x" that leaves the base throws IllegalArgumentException.
     * The separator added to the base stops a sibling such as RewritePackageOther from matching.
     * The original, non-canonical path is what gets returned.
     */
    private static String requireWithinDir(String baseDir, String path) {
        try {
            String basePath = new File(baseDir).getCanonicalPath() + File.separator;
            String targetPath = new File(path).getCanonicalPath();
            if (!targetPath.startsWith(basePath)) {
                throw new IllegalArgumentException("Invalid rewrite package path: " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid rewrite package path: " + path, e);
        }
        return path;
    }

    public String getOnlinePath(String sysFileName) {
        if (Check.isEmpty(sysFileName)) {
            return "";
        }
        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("data_api.properties"));
        ServerConfig.Protocol protocol = serverConfig.gainConfigInfo().getProtocol();
        String hostName = serverConfig.gainConfigInfo().getHostName();
        String hostPort = serverConfig.gainConfigInfo().getHostPort();
        String webContext = serverConfig.gainConfigInfo().getWebContext();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(protocol.getProtocolValue())
                .append("://")
                .append(hostName)
                .append(":")
                .append(hostPort)
                .append(webContext)
                .append("/")
                .append(sysFileName);
        return stringBuilder.toString();
    }

}
