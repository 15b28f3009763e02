package com.aldenor.homebase;

/**
 * This enumeration is returned by SdkCore and lists all the possible
 * states in which the SDK might be.
 */
public enum SdkState {
    /**
     * The label is what toString returns, and it is used for broadcasts and backend values.
     * Reportable states are sent to the backend by applyState.
     */
    Suspended("SUSPENDED", true),
    WaitingForEula("WAITING_FOR_EULA", false),
    Initializing("INITIALIZING", false),
    Ready("READY", false),
    EulaDeclined("EULA_DECLINED", true),
    Disabled("DISABLED", true),
    NotSupported("NOT_SUPPORTED", true),
    NoMandatoryPermissions("NO_MANDATORY_PERMISSIONS", true);

    private final boolean reportable;
    private final String label;

    SdkState(String label, boolean reportable) {
        this.label = label;
        this.reportable = reportable;
    }

    public boolean isReportable() {
        return reportable;
    }

    public String toString() {
        return label;
    }

}
