/*
 * Carries an operation's result: a StatusCode, a separate int code, a description and a payload of
 * type T, all mutable through setters. No constructor sets code, so it stays 0 until setCode is
 * called. Serialization succeeds only when the payload is serializable or null.
 */
package com.fennevio.unicoreader.security;

import java.io.Serializable;

public class SdkResponse<T> implements Serializable {
    private static final long serialVersionUID = -5013496887745656062L;
    private  StatusCode statusCode;
    private int code;
    private String description;
    private T responseObject;

    public SdkResponse(StatusCode statusCode, String description) {
        this.statusCode = statusCode;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public T getResponseObject() {
        return responseObject;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResponseObject(T responseObject) {
        this.responseObject = responseObject;
    }

    public void setStatusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // The description is quoted, and the payload is printed through its own toString.
        return "SdkResponse{" +
                "statusCode=" + statusCode +
                ", code=" + code +
                ", description='" + description + '\'' +
                ", responseObject=" + responseObject +
                '}';
    }

    public SdkResponse(StatusCode statusCode) {
        this.statusCode = statusCode;
        // Unlike the no-argument constructor, which leaves description null, this one sets it to
        // an empty string.
        this.description = "";
    }

    public SdkResponse() {
    }
}
