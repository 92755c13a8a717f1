/*
 * Supplies a default numeric value, which is always 0.
 */
package com.simple.mpsdk.framework;

public class DefaultValues {

    public double getDefaultValue() {
        return 0;
    }
}
