/*
 * Inherits everything from AMR_NB except the format name 3GP and the extension 3gp.
 */
package com.calvoto.ffmpeg.format.audio.compressed;

public class T3GP extends AMR_NB {
    @Override public String getFormatName() {
        return "3GP";
    }
    @Override public String getExtension() {
        return "3gp";
    }
}
