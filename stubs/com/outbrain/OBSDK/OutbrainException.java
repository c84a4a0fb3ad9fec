// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), not served here: only the members this
// project calls; no recommendation service, so every fetch fails and the smart feed stays empty.
package com.outbrain.OBSDK;

public class OutbrainException extends Exception {
    public OutbrainException(String message) {
        super(message);
    }
}
