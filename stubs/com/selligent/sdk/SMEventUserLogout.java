// Stand-in for the Selligent mobile SDK (com.selligent.sdk), not served here: only the members this
// project calls; accepts the calls and sends nothing anywhere (no callback is answered).
package com.selligent.sdk;

import java.util.Hashtable;

public class SMEventUserLogout extends SMEvent {
    final String mail;

    public SMEventUserLogout(String mail, Hashtable<String, String> data, SMCallback callback) {
        super(data, callback);
        this.mail = mail;
    }
}
