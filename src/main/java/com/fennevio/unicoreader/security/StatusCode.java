/*
 * Constants declared without a number use the empty constructor, so their value stays 0.
 * PROFILE_NOT_PRESENT therefore shares 0 with ADP_STATUS_OK, and SERVER_ERROR and NETWORK_ERROR
 * share 500.
 */
package com.fennevio.unicoreader.security;

public enum StatusCode {

    ADP_STATUS_OK(0),
    ADP_STATUS_ERROR(-1),
    PROFILE_NOT_PRESENT,
    STATUS_OK,
    SERVER_ERROR(500),
    NETWORK_ERROR(500),
    REMOTE_SAM_ERROR,
    ENDPOINT_ERROR,
    ENDPOINT_OK,
    FIELD_NOT_PRESENT,
    UNKNOWN_TAG,
    SDK_ERROR(600),
    WRITE_OP_ERROR,
    WRITE_OP_OK,
    REMOTE_SAM_IS_ALIVE;

    int value;

    StatusCode(int value) {
        this.value = value;
    }

    StatusCode() {
    }
}
