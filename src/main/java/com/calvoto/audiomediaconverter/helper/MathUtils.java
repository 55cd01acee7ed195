/*
 * Holds one static int constant, set to zero when the class loads.
 */
package com.calvoto.audiomediaconverter.helper;

import java.util.Random;

public abstract class MathUtils {
    public static final int counter;

    static {
        counter = 0;
        new Random();
    }
}
