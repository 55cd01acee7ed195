/*
 * Holds three public static strings, null until some caller assigns them.
 */
package com.ipaulpro.afilechooser.utils;

/**
 * File utility configuration.
 */
public abstract class FileUtilsConfig {

    public static String configValueOne;

    public static String configValueTwo;

    public static String configValueThree;
}
