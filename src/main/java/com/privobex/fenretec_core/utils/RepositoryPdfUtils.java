package com.privobex.fenretec_core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;

import java.util.ArrayList;
import java.util.List;

public class RepositoryPdfUtils {
    /**
     * Set on the first getInstance call. Because the constructor is public, other instances can
     * exist alongside it.
     */
    protected static RepositoryPdfUtils mInstance;

    public RepositoryPdfUtils() {
    }

    public static RepositoryPdfUtils getInstance() {
        if (mInstance == null) {
            synchronized (RepositoryPdfUtils.class) {
                if (mInstance == null) {
                    mInstance = new RepositoryPdfUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Splits sysFileName on commas and keeps the entries that contain ".pdf", matched
     * case-sensitively, in their original order.
     */
    public List<String> getPdfFileList(KnowledgeEntity knowledgeEntity) {
        List<String> pdfFileNameList = new ArrayList<>();
        String[] totalFiles = knowledgeEntity.getSysFileName().split(",");
        for (String fileName : totalFiles) {
            if (fileName.contains(".pdf")) {
                pdfFileNameList.add(fileName);
            }
        }
        return pdfFileNameList;
    }

    /**
     * Same filter, in any case ("a.PDF" counts too), but each non-empty entry first gets a leading
     * "/", e.g. "a.pdf" becomes "/a.pdf", so it can be appended straight after the web context.
     */
    public List<String> getPdfFileList(KnowledgeDetailData knowledgeDetailData) {
        List<String> pdfFileNameList = new ArrayList<>();
        String[] totalFiles = knowledgeDetailData.getSysFileName().split(",");
        for (String fileName : totalFiles) {
            if (!fileName.isEmpty() && fileName.charAt(0) != '/') {
                fileName = "/" + fileName;
            }
            if (fileName.toLowerCase().contains(".pdf")) {
                pdfFileNameList.add(fileName);
            }
        }
        return pdfFileNameList;
    }

    /**
     * Returns "" for a null entity. Otherwise it uses the first fileName entry containing ".pdf";
     * if no entry does, the whole fileName string, commas included, is encoded.
     */
    public String getLocalPdfPath(Context context, KnowledgeEntity knowledgeEntity) {
        if (knowledgeEntity == null) {
            return "";
        }
        long id = knowledgeEntity.getId();
        String sdRoot = context.getExternalFilesDir("rxdData").getPath();
        String[] filenames = knowledgeEntity.getFileName().split(",");
        String pdfPath = knowledgeEntity.getFileName();
        for (String filename : filenames) {
            if (filename.contains(".pdf")) {
                pdfPath = filename;
                break;
            }
        }
        // For id 12 and "a.pdf", the path becomes <rxdData>/Download/dataP/12/9746112100102.
        pdfPath = enCodeFileName(pdfPath);
        String localPath = sdRoot + "/Download/dataP/" + id + "/" + pdfPath;
        return localPath;
    }

    /**
     * Uses the same layout as the entity variant, with the id and the name given directly. An
     * empty name returns "".
     */
    public String getLocalPdfPath(Context context, long knowledgeId, String filename) {
        if (Check.isEmpty(filename)) {
            return "";
        }

        String sdRoot = context.getExternalFilesDir("rxdData").getPath();
        String pdfPath = enCodeFileName(filename);
        String localPath = sdRoot + "/Download/dataP/" + knowledgeId + "/" + pdfPath;
        return localPath;
    }

    /**
     * Replaces each char with its decimal code and puts no separator between codes, so "a.pdf"
     * gives "9746112100102": a digits-only name with no extension. A null or empty name gives "".
     */
    private String enCodeFileName(String filename) {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(filename)) {
            char[] charArray = filename.toCharArray();
            for (char c : charArray) {
                result.append("" + (int) c);
            }
        }
        return result.toString();
    }

    /**
     * Returns "" for a null entity. The file name is appended right after the web context, so it
     * must begin with "/" to form its own path segment.
     */
    public String getOnlinePdfPath(KnowledgeEntity knowledgeEntity) {
        if (knowledgeEntity == null) {
            return "";
        }

        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("data_api.properties"));
        ServerConfig.Protocol protocol = serverConfig.gainConfigInfo().getProtocol();
        String hostName = serverConfig.gainConfigInfo().getHostName();
        String hostPort = serverConfig.gainConfigInfo().getHostPort();
        String webContext = serverConfig.gainConfigInfo().getWebContext();
        String pdfPath = knowledgeEntity.getSysFileName();
        // with several files, the first entry containing ".pdf" is used
        if (!StringUtils.isEmpty(pdfPath) && pdfPath.contains(".pdf") && pdfPath.contains(",")) {
            for (String entry : pdfPath.split(",")) {
                if (entry.contains(".pdf")) {
                    pdfPath = entry;
                    break;
                }
            }
        }
        // When sysFileName has no comma, the whole string is used as it stands, whether or not it
        // names a PDF.
        String onlinePath = protocol.getProtocolValue() + "://" + hostName + ":" + hostPort + webContext +
                pdfPath;
        return onlinePath;
    }

    /**
     * Appends sysFileName directly after the web context and returns "" for an empty name.
     */
    public String getOnlinePdfPath(String sysFileName) {
        if (Check.isEmpty(sysFileName)) {
            return "";
        }
        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("data_api.properties"));
        ServerConfig.Protocol protocol = serverConfig.gainConfigInfo().getProtocol();
        String hostName = serverConfig.gainConfigInfo().getHostName();
        String hostPort = serverConfig.gainConfigInfo().getHostPort();
        String webContext = serverConfig.gainConfigInfo().getWebContext();
        String onlinePath = protocol.getProtocolValue() + "://" + hostName + ":" + hostPort + webContext +
                sysFileName;
        return onlinePath;
    }

    /**
     * Builds one URL for each comma entry, in order, with no PDF filtering, so PDF entries become
     * URLs too. Returns an empty list for a null entity.
     */
    public List<String> getOnlineImagePath(KnowledgeEntity knowledgeEntity) {
        if (knowledgeEntity == null) {
            return new ArrayList<>();
        }
        List<String> onlineImagePathList = new ArrayList<>();
        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("data_api.properties"));
        ServerConfig.Protocol protocol = serverConfig.gainConfigInfo().getProtocol();
        String hostName = serverConfig.gainConfigInfo().getHostName();
        String hostPort = serverConfig.gainConfigInfo().getHostPort();
        String webContext = serverConfig.gainConfigInfo().getWebContext();
        String sysFileName = knowledgeEntity.getSysFileName();
        String[] filenames = sysFileName.split(",");
        for (String fileName : filenames) {
            String onlineImagePath = protocol.getProtocolValue() + "://" + hostName + ":" + hostPort + webContext +
                    fileName;
            onlineImagePathList.add(onlineImagePath);
        }

        return onlineImagePathList;
    }

    public List<String> getOnlineImagePath(KnowledgeDetailData knowledgeDetailData) {
        if (knowledgeDetailData == null) {
            return new ArrayList<>();
        }

        List<String> onlineImagePathList = new ArrayList<>();
        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("data_api.properties"));
        ServerConfig.Protocol protocol = serverConfig.gainConfigInfo().getProtocol();
        String hostName = serverConfig.gainConfigInfo().getHostName();
        String hostPort = serverConfig.gainConfigInfo().getHostPort();
        String webContext = serverConfig.gainConfigInfo().getWebContext();
        String sysFileName = knowledgeDetailData.getSysFileName();
        String[] filenames = sysFileName.split(",");
        for (String fileName : filenames) {
            // Uses the same leading "/" rule as the KnowledgeDetailData getPdfFileList, so
            // "img/a.png" becomes "/img/a.png". An empty entry stays empty and yields a URL that
            // ends at the web context.
            if (!fileName.isEmpty() && fileName.charAt(0) != '/') {
                fileName = "/" + fileName;
            }
            String onlineImagePath = protocol.getProtocolValue() + "://" + hostName + ":" + hostPort + webContext +
                    fileName;
            onlineImagePathList.add(onlineImagePath);
        }

        return onlineImagePathList;
    }

    /**
     * Builds both paths from the entity and passes the local file path as the directory together
     * with an empty file name. Progress and the result reach the listener on the main thread.
     */
    public void downloadPdf(Context context, KnowledgeEntity knowledgeEntity, CommonDownloadManager.DownloadProgressListener progressListener) {
        String onlinePath = getOnlinePdfPath(knowledgeEntity);
        String localPath = getLocalPdfPath(context, knowledgeEntity);
        CommonDownloadManager.getInstance().downloadFile(onlinePath, localPath, "", progressListener);
    }

    /**
     * The argument order differs from downloadFile: this method takes the local path first and the
     * URL second.
     */
    public void downloadPdf(String localPath, String onlinePath, CommonDownloadManager.DownloadProgressListener progressListener) {
        CommonDownloadManager.getInstance().downloadFile(onlinePath, localPath, "", progressListener);
    }
}
