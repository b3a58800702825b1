// Stand-in for OpenInstall's Error: why install data could not be fetched, and whether asking again may help.
package com.fm.openinstall.model;

public class Error {
    private final int errorCode;
    private final String errorMsg;
    private final boolean retry;

    public Error(int errorCode, String errorMsg, boolean retry) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.retry = retry;
    }

    public boolean shouldRetry() {
        return retry;
    }

    @Override
    public String toString() {
        return "Error{" + errorCode + ", " + errorMsg + "}";
    }
}
