/* Stand-in for the messenger's single-sign-on SDK: a sign-in result (the code, or the error code). */
package com.ss.android.larksso;

public class CallBackData {
    public String code;
    public String codeVerifier;
    public String state;
}
