/*
 * Declares two constant markers, CHANGE and SELECTION, with no behaviour.
 */
package com.calvoto.audiomediaconverter.model;

@SuppressWarnings("SpellCheckingInspection")
public enum Payload {
    CHANGE,
    SELECTION
}
