/*
 * Unchecked exception whose message comes from a string resource id or from text. It can
 * optionally take a supplied stack trace, as TaskRunner does when wrapping an OutOfMemoryError.
 */
package core;

import core.utils.TextUtils;

public class AppException extends RuntimeException {

    public AppException() {
    }

    public AppException(int resid) {
        super(TextUtils.getString(resid));
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, StackTraceElement[] elements) {
        this(message);
        this.setStackTrace(elements);
    }

}
