/* Stand-in for the mPaaS logging component (com.alipay.*): its presence tells that mPaaS is in the app. */
package com.alipay.mobile.common.logging.api;

public class LoggerFactory {
}
