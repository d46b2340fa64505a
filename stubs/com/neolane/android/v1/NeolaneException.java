/*
 * Stand-in for the Adobe Campaign (Neolane) SDK's exception; see Neolane.java.
 */
package com.neolane.android.v1;

public class NeolaneException extends Exception {
    public NeolaneException(String message) {
        super(message);
    }
}
