/*
 * A HydraException that only wraps another throwable as its cause. HydraException.fromException
 * builds it.
 */
package com.anchorfree.hydrasdk.exceptions;

public final class WrappedHydraException extends HydraException {

    public WrappedHydraException(Throwable throwable) {
        super(throwable);
    }

}
