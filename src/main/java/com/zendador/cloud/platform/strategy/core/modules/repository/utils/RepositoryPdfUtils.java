/*
 * Builds local and online locations for the knowledge item that the repositoryNewController model
 * currently holds, fetching that item from ControllerSupportWrapper again on every call. The local
 * PDF path sits under the app's external files directory and is keyed by the item's id and a
 * numeric encoding of its file name. The online PDF and image URLs join the protocol, host, port
 * and web context from data_api.properties with the item's system file name. Every method returns
 * an empty string when no item is selected.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class RepositoryPdfUtils {

    protected static RepositoryPdfUtils mInstance = null;

    /**
     * Creates the single instance lazily, taking the class lock only while none exists yet.
     */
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
     * 拼装pdf path(本地)
     */
    public String getLocalPdfPath(Context context) {
        // Reads the selected item at call time, so the result follows whatever the controller's
        // model holds at that moment.
        KnowledgeDetailData selectKnowledgeBaseData = ((RmiRepositoryNewController)ControllerSupportWrapper
                .getController("repositoryNewController")).$model().getKnowledgeDetailData();
        if (selectKnowledgeBaseData == null) {
            return "";
        }
        // The id is narrowed to int before it becomes a folder name.
        int id = (int) selectKnowledgeBaseData.getId();
        // Example: id 12 with file name "ab" gives the rxdData external files directory followed
        // by /Download/dataP/12/9798.
        String filePath = context.getExternalFilesDir("rxdData").getPath() + "/Download/dataP/"
        + id + "/" + enCodeFileName(selectKnowledgeBaseData.getFileName());
        return filePath;
    }

    /*编码文件名: 每个字符替换为其数值*/
    private String enCodeFileName(String fileName) {
        StringBuilder newFileName = new StringBuilder();
        if (!TextUtils.isEmpty(fileName)) {
            char[] codeChars = fileName.toCharArray();
            // Each char widens to its int code and is appended in decimal with no separator, so
            // "ab" becomes "9798". An empty name gives an empty string.
            for (int chars : codeChars) {
                newFileName.append("" + chars);
            }
        }
        return  newFileName.toString();
    }

    /**
     * 拼装pdf path(网络)
     */
    public String getOnlinePdfPath() {
        // 获取当前知识库内容
        KnowledgeDetailData selectKnowledgeBaseData = ((RmiRepositoryNewController)ControllerSupportWrapper
                .getController("repositoryNewController")).$model().getKnowledgeDetailData();
        if (selectKnowledgeBaseData == null) {
            return "";
        }

        // 获取服务器资讯(协议设置)
        ServerConfig config = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper
                .getProperties("data_api.properties"));
        // The server config is rebuilt from the properties file on every call.
        ServerConfig.Protocol protocol = config.gainConfigInfo().getProtocol();
        String hostName = config.gainConfigInfo().getHostName();
        String port = config.gainConfigInfo().getHostPort();
        String webContext = config.gainConfigInfo().getWebContext();

        // 根据协议设置获取pdf地址
        String onlinePdfUrl = "";
        String fileVersion = "";
        // 获取全路径名
        String sysFileName = selectKnowledgeBaseData.getSysFileName();

        // A name containing ".pdf" and a comma uses its first comma-separated part containing
        // ".pdf". For example, "x,doc/a.pdf" gives "doc/a.pdf". Any other name is used whole.
        if (!StringUtils.isEmpty(sysFileName) && sysFileName.contains(".pdf") && sysFileName.contains(",")) {
            // Because ".pdf" contains no comma, at least one part always holds it, so this loop
            // always sets fileVersion.
            for (String htName : sysFileName.split(",")) {
                if (htName.contains(".pdf")) {
                    fileVersion = htName;
                    break;
                }
            }
        } else {
            fileVersion = sysFileName;
        }

        onlinePdfUrl = protocol.getProtocolValue() + "://" + hostName + ":" + port + webContext + fileVersion;

        return onlinePdfUrl;
    }

    /**
     * 拼装图片 path (网络)
     */
    public String getOnlineImagePath() {
        // 获取当前知识库内容
        KnowledgeDetailData selectKnowledgeBaseData = ((RmiRepositoryNewController)ControllerSupportWrapper
                .getController("repositoryNewController")).$model().getKnowledgeDetailData();
        if (selectKnowledgeBaseData == null) {
            return "";
        }
        // 获取服务器资讯(协议设置)
        ServerConfig config = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper
                .getProperties("data_api.properties"));
        ServerConfig.Protocol protocol = config.gainConfigInfo().getProtocol();
        String hostName = config.gainConfigInfo().getHostName();
        String port = config.gainConfigInfo().getHostPort();
        String webContext = config.gainConfigInfo().getWebContext();
        // 获取全路径名
        String sysFileName = selectKnowledgeBaseData.getSysFileName();

        // Unlike getOnlinePdfPath, this appends the system file name whole, even when it holds
        // several comma-separated names.
        return protocol.getProtocolValue() + "://" + hostName + ":" + port + webContext + sysFileName;
    }
}
