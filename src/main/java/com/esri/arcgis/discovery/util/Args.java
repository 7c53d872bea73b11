/*
 * Argument checks that fail fast with IllegalArgumentException; checkForNull accepts any non-null
 * value, empty or not, and throws only for null.
 */
package com.esri.arcgis.discovery.util;

/**
 * Args holds checks of the arguments passed to a method or constructor.
 */
public final class Args {

    /**
     * Checks that an argument is present
     *
     * @param arg   The argument to check
     * @throws IllegalArgumentException if the argument is null
     */
    public static void checkForNull(Object arg) {
        if (arg == null) {
            throw new IllegalArgumentException("argument must not be null");
        }
    }
}
