/*
 * Immutable, value-compared pair of an account identifier and an account type, checked on
 * construction and written to a Parcel as string fields 1 and 2. The identifier is trimmed before
 * it is stored, so equality and hashing both see the trimmed form.
 */
package evdarix.milibrisreader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class AccountCredential extends ParcelableBase {

    public static final Parcelable.Creator<AccountCredential> CREATOR;
    public final String accountIdentifier;
    public final String accountType;

    public AccountCredential(String accountIdentifier, String accountType) {
        // Null is rejected before trim(), which would otherwise throw; an identifier of only
        // whitespace, such as "  ", trims to empty and fails the next check.
        Guards.checkNotNull(accountIdentifier, "Account identifier cannot be null");

        String trimmed = accountIdentifier.trim();

        Guards.checkNotEmpty(trimmed, "Account identifier cannot be empty");
        this.accountIdentifier = trimmed;

        Guards.requireNotEmpty(accountType);
        this.accountType = accountType;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AccountCredential) {

            AccountCredential otherAccountCredential = (AccountCredential) other;
            if (ObjectEquality.equal(this.accountIdentifier, otherAccountCredential.accountIdentifier) && ObjectEquality.equal(this.accountType, otherAccountCredential.accountType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {

        Object[] objs = {this.accountIdentifier, this.accountType};
        return Arrays.hashCode(objs);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header start returned here must be handed to finishHeader after both fields are
        // written, so that the header can be closed.
        int b = TimeState.beginHeader(20293, parcel);

        TimeState.writeString(parcel, 1, this.accountIdentifier, false);
        TimeState.writeString(parcel, 2, this.accountType, false);
        TimeState.finishHeader(b, parcel);
    }

    static {
        CREATOR = new SafeParcelCreatorSwitch(14);
    }
}
