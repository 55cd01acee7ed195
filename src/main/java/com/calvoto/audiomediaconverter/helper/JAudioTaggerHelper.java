package com.calvoto.audiomediaconverter.helper;

import android.text.TextUtils;

import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.Locale;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.SupportedFileFormat;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;

/**
 * Reads and writes tags and artwork through jaudiotagger.
 */
public abstract class JAudioTaggerHelper {

    static {
        // Artwork is then built without javax.imageio, which Android lacks.
        TagOptionSingleton.getInstance().setAndroid(true);
    }

    /**
     * jaudiotagger needs the file APIs of Android 8 and later.
     */
    public static boolean isEnabled() {
        return AndroidVersions.isAndroid8OrHigher;
    }

    /**
     * Whether jaudiotagger reads and writes files with this extension, given with or without the
     * leading dot.
     */
    public static boolean isSupported(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        String suffix = extension.startsWith(".") ? extension.substring(1) : extension;
        suffix = suffix.toLowerCase(Locale.ROOT);
        for (SupportedFileFormat format : SupportedFileFormat.values()) {
            if (format.getFilesuffix().equals(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null when the file is missing, of an unsupported type or unreadable.
     */
    public static AudioFile readAudioFile(File file) {
        if (file == null || !file.isFile() || !isSupported(FileUtils.getExtension(file.getName()))) {
            return null;
        }
        try {
            return AudioFileIO.read(file);
        } catch (Exception | NoClassDefFoundError e) {
            return null;
        }
    }

    public static boolean hasArtwork(AudioFile audioFile) {
        if (audioFile == null) {
            return false;
        }
        Tag tag = audioFile.getTag();
        return tag != null && tag.getFirstArtwork() != null;
    }

    /**
     * The first value of the field, or "" when the file has no tag or no such field.
     */
    public static String getTagValue(AudioFile audioFile, FieldKey key) {
        Tag tag = audioFile == null ? null : audioFile.getTag();
        if (tag == null) {
            return "";
        }
        String value = tag.getFirst(key);
        return value == null ? "" : value;
    }

    /**
     * An empty value removes the field; a field the tag format lacks is skipped.
     */
    public static void setTagValue(Tag tag, FieldKey key, String value) {
        if (tag == null || key == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(value)) {
                tag.deleteField(key);
            } else {
                tag.setField(key, value);
            }
        } catch (Exception ignore) {
        }
    }
}
