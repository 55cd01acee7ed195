package com.calvoto.audiomediaconverter.tone;

/**
 * The built-in equaliser tones, each a gain in dB for the five bands of
 * CustomToneSettings.BAND_FREQUENCIES. Stored by ordinal in JSON and parcels, so new tones go at
 * the end.
 */
public enum BuiltInTone {
    DEFAULT("Default", 0, 0, 0, 0, 0),
    BASS_BOOST("Bass Boost", 6, 4, 0, 0, 0),
    BASS_REDUCER("Bass Reducer", -6, -4, 0, 0, 0),
    TREBLE_BOOST("Treble Boost", 0, 0, 0, 4, 6),
    TREBLE_REDUCER("Treble Reducer", 0, 0, 0, -4, -6),
    VOCAL_BOOST("Vocal Boost", -2, 0, 4, 3, 0),
    ROCK("Rock", 5, 3, -1, 3, 5),
    POP("Pop", -1, 2, 4, 2, -1),
    JAZZ("Jazz", 3, 1, -1, 2, 4),
    CLASSICAL("Classical", 4, 2, -1, 2, 4),
    DANCE("Dance", 5, 2, 0, 2, 3);

    public final String label;
    public final int[] gains;

    BuiltInTone(String label, int... gains) {
        this.label = label;
        this.gains = gains;
    }
}
