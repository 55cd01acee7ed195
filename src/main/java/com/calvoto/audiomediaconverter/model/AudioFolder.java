/*
 * Holds a folder's name and path with a raw item list that starts empty; the list reference is
 * fixed, but its contents can change.
 */
package com.calvoto.audiomediaconverter.model;

import java.util.ArrayList;

public class AudioFolder {
    public final String folderName;
    public final String folderPath;
    public final ArrayList items;

    public AudioFolder(String folderName, String folderPath) {
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.items = new ArrayList<>();
    }
}
