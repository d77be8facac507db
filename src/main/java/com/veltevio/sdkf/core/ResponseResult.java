/*
 * Immutable pair of an HTTP status and the response text.
 */
package com.veltevio.sdkf.core;

public class ResponseResult {

    public final int statusCode;
    public final String body;

    public ResponseResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Only 2xx counts: 204 is a success, while 302 and 404 are not.
     */
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }
}
