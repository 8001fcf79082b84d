// xUtils 2 stand-in (no registry serves it): its DbException.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
