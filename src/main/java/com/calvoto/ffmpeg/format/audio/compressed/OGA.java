/*
 * OGG output under the OGA name and .oga extension, inheriting the rest.
 */
package com.calvoto.ffmpeg.format.audio.compressed;

public class OGA extends OGG {
    @Override public final String getFormatName() {
        return "OGA";
    }
    @Override public final String getExtension() {
        return "oga";
    }
}
