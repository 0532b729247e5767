package com.obnetor.common.response;

import java.io.Serializable;

/**
 * The update server's envelope without data: it reports success in errorCode.
 */
public class AppUpdateSimpleResponse implements Serializable {
    private static final long serialVersionUID = 4180353407209521658L;

    public int errorCode;
    public String errorMsg;

    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.errorCode = errorCode;
        lzyResponse.errorMsg = errorMsg;
        return lzyResponse;
    }
}
