/*
 * Generic reply envelope with public code/msg and errorCode/errorMsg pairs plus a typed data
 * payload.
 */
package com.obnetor.common.response;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public int errorCode;
    public String msg;
    public String errorMsg;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
