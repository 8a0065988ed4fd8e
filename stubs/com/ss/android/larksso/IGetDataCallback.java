/* Stand-in for the messenger's single-sign-on SDK: receives the sign-in result. */
package com.ss.android.larksso;

public interface IGetDataCallback {
    void onSuccess(CallBackData data);

    void onError(CallBackData data);
}
