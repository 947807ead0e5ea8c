// Stand-in for Google Play services: thrown when Play services need repair (not the real library).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
