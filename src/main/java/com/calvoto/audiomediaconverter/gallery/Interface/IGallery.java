/*
 * Takes file paths from a gallery screen, optionally forcing batch handling.
 */
package com.calvoto.audiomediaconverter.gallery.Interface;

public interface IGallery {
    boolean startWithPaths(boolean forcePathsToBatch, String... paths);
}
