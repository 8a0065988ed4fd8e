/*
 * Sends link-conversion requests to native code and returns at once. Per the method docs, each
 * result arrives later through a listener callback.
 */
package com.miriren.common.manager;

public class ShortLinkManager {

    /**
     * @brief 请求转换短链
     * @return 无返回值, 结果在{@link IShortLinkListener#onReceiveShortLink(LEISimpleItem)}中返回
     */
    public void requestShortLink(String fullLink) {
        // The link is forwarded without a null or empty check.
        nativeRequestShortLink(fullLink);
    }

    /**
     * @brief 请求转换原始链接
     * @return 无返回值, 结果在{@link IShortLinkListener#onReceiveOriginalLink(LEISimpleItem)}中返回
     */
    public void requestOriginalLink(String fullLink) {
        nativeRequestOriginalLink(fullLink);
    }

    private native void nativeRequestShortLink(String fullLink);

    private native void nativeRequestOriginalLink(String fullLink);
}
