/*
 * Purchase state of an in-app product: purchased, not purchased or unknown.
 */
package com.calvoto.audiomediaconverter.inapp;

public enum InAppSkuState {
    PURCHASED,
    UN_PURCHASED,
    UNKNOWN
}
