package com.calvoto.audiomediaconverter.model;

import java.util.ArrayList;

/**
 * The type Local pair.
 *
 */
public class LocalPair {

    /**
     * The First.
     */
    public final ArrayList first;
    /**
     * The Second.
     */
    public final ArrayList second;
    /**
     * The Third.
     */
    public final ArrayList third;

    /**
     * Instantiates a new Local pair.
     *
     * @param first  the first
     * @param second the second
     * @param third  the third
     */
    public LocalPair(ArrayList first, ArrayList second, ArrayList third) {

        // The lists are stored by reference, not copied, so later changes made through the
        // caller's lists show here too.
        this.first = first;
        this.second = second;
        this.third = third;

    }

}
