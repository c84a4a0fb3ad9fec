// Stand-in for the Selligent mobile SDK (com.selligent.sdk), not served here: only the members this
// project calls; accepts the calls and sends nothing anywhere (no callback is answered).
package com.selligent.sdk;

public interface SMCallback {
    void onSuccess(String result);

    void onError(int errorCode, Exception e);
}
