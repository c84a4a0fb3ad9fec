// Stand-in for the Selligent mobile SDK (com.selligent.sdk), not served here: only the members this
// project calls; accepts the calls and sends nothing anywhere (no callback is answered).
package com.selligent.sdk;

import java.util.Hashtable;

public class SMEvent {
    final Hashtable<String, String> data;
    final SMCallback callback;

    public SMEvent(Hashtable<String, String> data, SMCallback callback) {
        this.data = data;
        this.callback = callback;
    }
}
