/* Stand-in for the com.zenratra.auth sign-in service (not rebuilt): accounts live in memory. */
package com.zenratra.auth.m;

public enum SType {
    OTHERS
}
