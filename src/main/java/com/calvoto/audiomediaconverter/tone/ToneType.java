package com.calvoto.audiomediaconverter.tone;

/**
 * What a Tone refers to. Stored by ordinal in JSON and parcels, so the order must not change.
 */
public enum ToneType {
    BUILT_IN,
    CUSTOM,
    USER_PRESET
}
