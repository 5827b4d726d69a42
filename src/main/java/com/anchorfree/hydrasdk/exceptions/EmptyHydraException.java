/*
 * An unchecked exception with neither a message nor a cause.
 */
package com.anchorfree.hydrasdk.exceptions;

public final class EmptyHydraException extends RuntimeException {

    public EmptyHydraException() {
    }

}
