// Stand-in for the Facebook Audience Network SDK.
// A request fills when its placement id has Facebook's form, <digits>_<digits>, and fails otherwise.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** The error that a request for this placement id meets, or null when it fills. */
    static AdError of(String placementId) {
        return String.valueOf(placementId).matches("\\d+_\\d+") ? null
                : new AdError("Invalid placement id: " + placementId);
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
