// Stand-in for Google Mobile Ads' ResponseInfo (only a loaded ad has one, and no ad ever loads here).
package com.google.android.gms.ads;

public final class ResponseInfo {
    private String mediationAdapterClassName;

    private ResponseInfo() {
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
