// xUtils 2 stand-in (no registry serves it): its HttpException.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
