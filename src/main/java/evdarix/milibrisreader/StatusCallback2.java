package evdarix.milibrisreader;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

/**
 * Callback interface for {@link Status}.
 */
public interface StatusCallback2 extends IInterface
{
    /**
     * Called on result.
     * @param status The status result.
     *
     */
    void onResult(Status status);
}
