/*
 * Callback interface that receives one Status value each time it is invoked.
 */
package evdarix.milibrisreader;

import com.google.android.gms.common.api.Status;

public interface StatusCallback {
    void onStatus(Status status);
}
