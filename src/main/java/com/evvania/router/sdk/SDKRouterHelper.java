/*
 * Static entry point that returns a new FenreTecVerifyModelActivityHelper on each call, so two
 * navigations never share one helper instance.
 */
package com.evvania.router.sdk;

public class SDKRouterHelper {
    public static FenreTecVerifyModelActivityHelper getFenreTecVerifyModelActivityHelper(){
        return new FenreTecVerifyModelActivityHelper();
    }
}
