/*
 * 3GP output renamed to 3GA, with the .3ga extension; the rest is inherited.
 */
package com.calvoto.ffmpeg.format.audio.compressed;

public class T3GA extends T3GP {
    @Override public final String getFormatName() {
        return "3GA";
    }
    @Override public final String getExtension() {
        return "3ga";
    }
}
