/*
 * Binder-based callback contract for receiving location fixes and changes in location
 * availability.
 */
package evdarix.milibrisreader;

import android.os.IInterface;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public interface LocationCallbackListener extends IInterface {
    void onLocationResult(LocationResult locationResult);

    void onLocationAvailability(LocationAvailability locationAvailability);
}
