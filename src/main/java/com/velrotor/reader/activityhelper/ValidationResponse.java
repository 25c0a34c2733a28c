/*
 * Holds the outcome of a validation: a success flag, a message, a reason and a ValidationStatus.
 * All four are set once in the constructor and read back through getters. No setter exists, so the
 * values stay fixed after construction.
 */
package com.velrotor.reader.activityhelper;

public class ValidationResponse {
    public static final String USER_DATA = "user_data";
    public static final String USER_ID = "user_id";
    public static final String USER_ID_TYPE = "user_id_type";

    @Override
    public String toString() {
        // Concatenation turns a null message, reason or status into the text null instead of
        // throwing. message and reason appear inside single quotes.
        return "ValidationResponse{" +
                "validationSucceeded=" + validationSucceeded +
                ", message='" + message + '\'' +
                ", reason='" + reason + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * The class only stores and returns these values; it attaches no behaviour to any of them.
     */
    public enum ValidationStatus {
        NONE, NETWORK_ERROR, JSON_ERROR, IO_ERROR
    }
    private boolean validationSucceeded;
    private String message;
    private String reason;
    private ValidationStatus status;

    /**
     * No argument is checked, so a null message, reason or status is kept and returned as given.
     */
    public ValidationResponse(boolean validationSucceeded, String message, String reason, ValidationStatus status) {
        this.validationSucceeded = validationSucceeded;
        this.message = message;
        this.reason = reason;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    public ValidationStatus getStatus() {
        return status;
    }

    public boolean isValidationSucceeded() {
        return validationSucceeded;
    }
}
