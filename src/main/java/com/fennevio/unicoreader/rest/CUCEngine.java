/*
 * Defines a card engine contract in which implementers must provide only the tag listener and the
 * reader-mode switches. Every other operation has a default that throws
 * UnsupportedOperationException, so an implementation overrides just the operations its mode
 * supports. Results come back wrapped in SdkResponse. Each default's message names the mode that
 * lacks the operation: responseReadProfiles names write mode, and all the others name read mode.
 */
package com.fennevio.unicoreader.rest;

import com.fennevio.unicoreader.OnTagReceivedCallback;
import com.fennevio.unicoreader.model.dataCUC.ProfileCUC;
import com.fennevio.unicoreader.security.SdkResponse;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface CUCEngine {

    void setOnTagListener(OnTagReceivedCallback onTagReceivedCallback);

    void enableReaderMode();

    void disableReaderMode();

    default void setVerifyCoPMode(boolean enableVerifyCoPMode) {
        throw new UnsupportedOperationException("Operation not supported in card read mode!");
    }

    /**
     * This is one of three setParameterToWrite overloads; this one takes a profile as a single
     * JSON string.
     */
    default void setParameterToWrite(String profileJSON) {
        throw new UnsupportedOperationException("Operation not supported in card read mode!");
    }

    default SdkResponse<String> checkRemoteSamStatus() {
        throw new UnsupportedOperationException("Operation not supported in card read mode!");
    }

    /**
     * UnsupportedOperationException is unchecked, so callers of any default method here can
     * receive it whether or not it is declared.
     */
    default void setBlacklistMode(boolean enableBlacklistMode) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Operation not supported in card read mode!");
    }

    /**
     * The checked exceptions are declared for implementations to use; the default method throws
     * only the unchecked exception.
     */
    default SdkResponse<ArrayList<ProfileCUC>> responseReadProfiles() throws IOException, NoSuchAlgorithmException {
        throw new UnsupportedOperationException("Operation not supported in card write mode!");
    }

    /**
     * The return type is a raw SdkResponse, so callers get no compile-time check on the payload
     * type.
     */
    default SdkResponse responseVerifySignCoP() throws NoSuchPaddingException, IllegalBlockSizeException, IOException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException {
        throw new UnsupportedOperationException("Operation not supported in card read mode!");
    }

    default SdkResponse responseBlacklisting() {
        throw new UnsupportedOperationException("Operation not supported in card read mode!");
    }

    /**
     * Java picks between the four-argument overloads by parameter types: (String, String, int,
     * boolean) here, (String, String, String, int) below.
     */
    default void setParameterToWrite(String contractNumber, String validityDate, int profileID, boolean timeSlot) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Operation not supported in card read mode!");
    }

    default void setParameterToWrite(String contractNumber, String providerName, String contractStatus, int templateModelID) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Operation not supported in card read mode!");
    }

    default SdkResponse responseWriteContract() throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
        throw new UnsupportedOperationException("Operation not supported in card read mode!");
    }
}
