/*
 * Stand-in for the chat SDK's checked exception (the served SDK cannot load on the JVM): thrown when a
 * message attribute is missing or of another type.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
