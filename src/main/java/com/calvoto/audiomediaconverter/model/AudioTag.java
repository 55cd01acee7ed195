package com.calvoto.audiomediaconverter.model;

import java.io.Serializable;
import java.util.List;

/**
 * The tags of one file as EditTagDialog edits them; albumNo is the disc number.
 */
public class AudioTag implements Serializable {

    /**
     * The genres the dialog offers before the user's own ones; the same list as AudioTags.GENRES.
     */
    public static final List<String> DEFAULT_GENRES = AudioTags.GENRES;

    public String title;
    public String artist;
    public String album;
    public String albumArtist;
    public String trackNo;
    public String albumNo;
    public String year;
    public String genre;
}
