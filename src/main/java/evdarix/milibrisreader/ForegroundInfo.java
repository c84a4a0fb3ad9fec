/*
 * Value holder for a notification id, a foreground service type and the notification, with
 * equality, hashing and a readable string over all three.
 */
package evdarix.milibrisreader;

import android.app.Notification;

public final class ForegroundInfo {

    public final int notificationId;
    public final int foregroundServiceType;
    public final Notification notification;

    public ForegroundInfo(int notificationId, Notification notification, int foregroundServiceType) {

        this.notificationId = notificationId;
        // The notification is not null-checked here; equals and hashCode call methods on it and
        // throw if it is null.
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o != null && ForegroundInfo.class == o.getClass()) {

            ForegroundInfo castOther = (ForegroundInfo) o;
            if (this.notificationId != castOther.notificationId) {
                return false;
            }

            if (this.foregroundServiceType != castOther.foregroundServiceType) {
                return false;
            } else {
                return this.notification.equals(castOther.notification);
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {

        int result = this.notificationId;
        result = 31 * result + this.foregroundServiceType;
        // Uses the usual 31-multiplier hash: id 1, type 2 and a notification hash of 5 give
        // (31*1+2)*31+5 = 1028.
        return 31 * result + this.notification.hashCode();
    }

    @Override
    public final String toString() {

        return "ForegroundInfo{mNotificationId=" + this.notificationId + ", mForegroundServiceType=" + this.foregroundServiceType + ", mNotification=" + this.notification + "}";
    }
}
