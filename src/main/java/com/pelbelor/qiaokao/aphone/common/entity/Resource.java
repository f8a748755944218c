package com.pelbelor.qiaokao.aphone.common.entity;

/**
 * A result handed to observers: its status, the data and, on error, the message.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS, ERROR
    }

    public final Status status;
    public final T data;
    public final String message;

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message, T data) {
        return new Resource<>(Status.ERROR, data, message);
    }
}
