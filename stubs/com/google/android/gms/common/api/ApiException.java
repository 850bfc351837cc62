// Stand-in for gms' ApiException (here: Play Games calls made while not signed in).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.getStatusCode() + ": ");
    }
}
