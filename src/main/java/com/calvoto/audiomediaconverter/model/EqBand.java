package com.calvoto.audiomediaconverter.model;

/**
 * The type Eq band.
 *
 */
public class EqBand {
    /**
     * The Band index.
     */
    public final int bandIndex;

    /**
     * Instantiates a new Eq band.
     *
     * @param bandIndex the band index
     */
    public EqBand(int bandIndex) {
        // The index is stored as given, with no range check.
        this.bandIndex = bandIndex;
    }
}
