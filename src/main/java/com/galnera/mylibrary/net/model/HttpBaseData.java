package com.galnera.mylibrary.net.model;

/**
 * The backend's answer: the payload in {@code data} and a text for the user in {@code message}.
 */
public class HttpBaseData<T> {

    /**
     * Filled by JSON parsing; either field stays null when the answer lacks it.
     */
    private T data;
    private String message;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
