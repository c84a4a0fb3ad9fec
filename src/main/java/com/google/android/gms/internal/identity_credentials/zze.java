package com.google.android.gms.internal.identity_credentials;

import evdarix.milibrisreader.ApiFeature;

/**
 * Fixed set of three features, each built with the value 1L.
 */
public final class zze {
    public static final ApiFeature zza = new ApiFeature("GET_CREDENTIAL", 1L);
    public static final ApiFeature zzb = new ApiFeature("CREDENTIAL_REGISTRY", 1L);
    public static final ApiFeature zzc = new ApiFeature("CLEAR_REGISTRY", 1L);
    /**
     * Holds the same three instances as above, in this order.
     */
    public static final ApiFeature[] zzd =
            new ApiFeature[] {zza, zzb, zzc};
}
