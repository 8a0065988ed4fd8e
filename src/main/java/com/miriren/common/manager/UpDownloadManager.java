package com.miriren.common.manager;

import androidx.annotation.NonNull;

/**
 * Java front for native file transfer. Both calls return immediately, and results arrive through
 * the up/download listener.
 */
public class UpDownloadManager {

    /**
     * @brief 上传文件
     * @param uploading_file_when_full_path 待上传文件绝对路径
     * @param url 上传服务器地址
     * @return 无返回值, 结果在{@link IUpDownloadListener#onReceiveUploadResult(LEISimpleItem)}中返回
     */
    public void upload(@NonNull String uploading_file_when_full_path,
                       String url) {
        // Only the path string is passed. The file is not opened or checked on the Java side. url
        // may be null.
        nativeUploadRequest(uploading_file_when_full_path, url);
    }

    /**
     * @brief 下载文件
     * @param fileId 文件id
     * @param fileName 文件名称
     * @param url 下载服务器地址
     * @return 无返回值, 结果在{@link IUpDownloadListener#onReceiveDownloadResult(LEISimpleItem)}中返回
     */
    public void download(@NonNull  String fileId,
                         String fileName,
                         String url) {
        // fileName and url are not NonNull and may reach native code as null.
        nativeDownloadRequest(fileId, fileName, url);
    }

    private native void nativeUploadRequest(@NonNull String uploading_file_when_full_path,
                                            String url);

    private native void nativeDownloadRequest(@NonNull String fileId,
                                              String fileName,
                                              String url);
}
