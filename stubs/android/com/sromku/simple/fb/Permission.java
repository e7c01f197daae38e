// Plain stand-in for the social sign-in library's permission type, which is not available to
// this build; only the Type enum that listeners receive is kept.
package com.sromku.simple.fb;

/**
 * A permission of the sign-in; Type tells whether it reads or publishes.
 */
public class Permission {

    public enum Type {
        READ,
        PUBLISH
    }
}
