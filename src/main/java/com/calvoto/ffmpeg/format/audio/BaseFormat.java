package com.calvoto.ffmpeg.format.audio;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One output format: its encoder, file extension, profiles and the optional compression levels and
 * audio types ffmpeg takes for it.
 */
public abstract class BaseFormat<T extends AudioProfile> {

    /**
     * A compression choice. value is what ffmpeg receives, label what the user sees; id is the
     * value under the name the settings screens store.
     */
    public static class CompressionLevel {
        public final String id;
        public final String label;
        public final String value;

        public CompressionLevel(String label, String value) {
            this.id = value;
            this.label = label;
            this.value = value;
        }
    }

    /**
     * An -application choice. Only the default one is left out of the command.
     */
    public static class AudioType {
        public final String id;
        public final String label;
        public final String value;
        public final boolean isDefault;

        public AudioType(String label, String value, boolean isDefault) {
            this.id = value;
            this.label = label;
            this.value = value;
            this.isDefault = isDefault;
        }
    }

    /**
     * The encoder passed with -acodec.
     */
    public final String codecName;
    /**
     * Whether counts above stereo are written with an explicit -channel_layout.
     */
    public final boolean supportsChannelLayout;
    /**
     * Whether the output can carry tags and a cover picture.
     */
    public final boolean supportsCover;

    public BaseFormat(String codecName, boolean supportsChannelLayout, boolean supportsCover) {
        this.codecName = codecName;
        this.supportsChannelLayout = supportsChannelLayout;
        this.supportsCover = supportsCover;
    }

    public abstract String getDisplayName();

    public abstract String getExtension();

    public abstract List<String> getCodecs();

    public abstract List<? extends T> getProfiles();

    public String getName() {
        return getDisplayName();
    }

    /**
     * Empty unless the format offers levels; the first entry is then the automatic one.
     */
    public ArrayList<CompressionLevel> getCompressionLevels() {
        return new ArrayList<>();
    }

    public ArrayList<AudioType> getAudioTypes() {
        return new ArrayList<>();
    }

    public boolean supportsCompressionLevel() {
        return !getCompressionLevels().isEmpty();
    }

    public boolean hasCompression() {
        return supportsCompressionLevel();
    }

    public boolean hasCompressionLevel() {
        return supportsCompressionLevel();
    }

    public boolean supportsAudioType() {
        return !getAudioTypes().isEmpty();
    }

    public boolean hasAudioType() {
        return supportsAudioType();
    }

    /**
     * The audio types are libopus -application modes, so a format with types takes -application.
     */
    public boolean supportsApplication() {
        return supportsAudioType();
    }

    public boolean supportsChannels() {
        for (AudioProfile profile : getProfiles()) {
            if (profile.channels != null && profile.channels.size() > 1) {
                return true;
            }
        }
        return false;
    }

    public boolean supportsCover() {
        return supportsCover;
    }

    public boolean supportsCoverArt() {
        return supportsCover;
    }

    public boolean supportsArtwork() {
        return supportsCover;
    }

    public boolean supportsTags() {
        return supportsCover;
    }

    /**
     * The level whose value or label is text, or null.
     */
    public CompressionLevel findCompressionLevel(String text) {
        for (CompressionLevel level : getCompressionLevels()) {
            if (TextUtils.equals(level.value, text) || TextUtils.equals(level.label, text)) {
                return level;
            }
        }
        return null;
    }

    public CompressionLevel getCompressionLevel(String text) {
        return findCompressionLevel(text);
    }

    /**
     * The type whose value or label is text, or null.
     */
    public AudioType findAudioType(String text) {
        for (AudioType type : getAudioTypes()) {
            if (TextUtils.equals(type.value, text) || TextUtils.equals(type.label, text)) {
                return type;
            }
        }
        return null;
    }

    public AudioType getAudioType(String text) {
        return findAudioType(text);
    }
}
