/*
 * The fields have no setters and are filled from JSON. code() and msg() mirror the getters, except
 * that msg() turns a missing message into an empty string.
 */
package com.evvara.common.network;

/** The backend's JSON envelope {"code":Int,"msg":String,"data":T}; code 200 means success. */
public class BaseResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public T getData() { return data; }

    public int code() { return code; }

    public String msg() { return msg == null ? "" : msg; }

    /**
     * Any other code, such as 0, counts as failure.
     */
    public boolean isSuccess() { return code == 200; }
}
