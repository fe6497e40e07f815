package com.domaininstance.utils;

import retrofit2.Response;

/** A request's outcome as a loader relays it: status 1 with the reply, or status 2 with the error. */
public class CommonResult {
    private final int reqType;
    private final Response<?> response;
    /**
     * 1 means read response, 2 means read error, as the class comment gives them.
     */
    private final int status;
    private final String error;

    /**
     * Every field is fixed here. reqType tells which request the result answers.
     */
    public CommonResult(int reqType, Response<?> response, int status, String error) {
        this.reqType = reqType;
        this.response = response;
        this.status = status;
        this.error = error;
    }

    public int getReqType() {
        return reqType;
    }

    public Response<?> getResponse() {
        return response;
    }

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
