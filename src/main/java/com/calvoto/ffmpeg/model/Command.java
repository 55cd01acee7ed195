/*
 * Holds an ffmpeg argument list and builds it token by token. Builder appends to a mutable list,
 * putting a dash in front of option names and trimming every token. build copies that list into a
 * Command, so later Builder calls do not change commands that were already built. Arguments keep
 * the order of the calls, so the caller decides how the command line is laid out, with the output
 * path last. Command is a Parcelable that carries its arguments as a string list, and getArguments
 * hands out copies.
 */
package com.calvoto.ffmpeg.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.MetaTag;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class Command implements Parcelable {

    /**
     * Raw List of strings in which each element is one command-line token; a null value from
     * addOptionWithValue stays in it as a null element.
     */
    public final List arguments;

    public Command(ArrayList argument) {
        arguments = argument;
    }

    /**
     * Reads back what writeToParcel wrote with writeStringList.
     */
    public Command(Parcel in) {
        arguments = in.createStringArrayList();
    }

    /**
     * Returns a fresh copy on each call, or an empty list when arguments is null, so callers can
     * edit the result without touching this command.
     */
    public ArrayList getArguments() {
        if (arguments == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(arguments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(arguments);
    }

    public static class Builder {

        public ArrayList arguments;

        public Builder() {
            arguments = new ArrayList<>();
        }

        public Builder(int i) {
            arguments = new ArrayList<>();
        }

        /**
         * Copies the list, so the builder can keep being used or be reset without changing the
         * built command.
         */
        public Command build() {
            return new Command(new ArrayList<>(arguments));
        }

        /**
         * -y lets ffmpeg overwrite an existing output file; -threads gets the processor count as
         * text, e.g. "8" on an eight-core device.
         */
        public void addDefaultOptions() {
            int coreNumber = Runtime.getRuntime().availableProcessors();
            addOption("-y");
            addOptionWithValue("-threads", "" + coreNumber);
        }

        /**
         * Appends only the path, not -i, so the caller adds -i when the path is an input; the
         * -strict experimental pair is placed before the path so that ffmpeg applies it to that
         * file.
         */
        public void addInputFile(String filePath, boolean allowExperimental) {
            if (allowExperimental || ".dts".equalsIgnoreCase(FileUtils.getExtension(filePath))) {
                // Allow experimental codecs when requested or for .dts files
                addOptionWithValue("-strict", "experimental");
            }
            addValue(filePath);
        }

        /**
         * Null is ignored; otherwise the value is trimmed, so " a.mp3 " becomes "a.mp3".
         */
        public void addValue(String value) {
            if (value != null) {
                arguments.add(value.trim());
            }
        }

        /**
         * The option must not be null; "vn" becomes "-vn".
         */
        public void addOption(String option) {
            if (!option.startsWith("-")) {
                // Prepend '-' when missing
                option = "-" + option;
            }
            arguments.add(option.trim());
        }

        /**
         * The contains check matches only an exact "-id3v2_version" token already in the list, so
         * a version the caller added earlier wins.
         */
        public void addMetadata(AudioTags audioTags) {
            // Add id3 tag version only if user not set it
            if (!arguments.contains("-id3v2_version")) {
                addOptionWithValue("-id3v2_version", "3");
            }

            for (final MetaTag tag : audioTags.getMetaTags()) {
                MetaTag.State state = tag.state;
                // Tags in the REMOVE or SET state are always written, even with an empty value,
                // which gives "name="; other tags are written only when they have a value.
                if (state != MetaTag.State.REMOVE && state != MetaTag.State.SET && TextUtils.isEmpty(tag.value)) {
                    continue;
                }
                // Each tag becomes the pair -metadata and name=value.
                addOptionWithValue("-metadata", tag.tagName + "=" + tag.value);
            }
        }

        /**
         * addDefaultOptions for chaining.
         */
        public Builder withDefaults() {
            addDefaultOptions();
            return this;
        }

        public Builder options() {
            return withDefaults();
        }

        public void withOption() {
            addDefaultOptions();
        }

        /**
         * Empties the argument list, defaults included.
         */
        public void reset() {
            // After reset, call addDefaultOptions again if -y and -threads are still wanted.
            arguments.clear();
        }

        public Builder add(String key, String value) {
            addOptionWithValue(key, value);
            return this;
        }

        public Builder add(String option) {
            addOption(option);
            return this;
        }

        public void addArg(String key, String value) {
            addOptionWithValue(key, value);
        }

        public void addOption(String key, String value) {
            addOptionWithValue(key, value);
        }

        public void addFlag(String flag) {
            addOption(flag);
        }

        /**
         * Appends ready-made arguments as they are, e.g. AudioFactory's codec options.
         */
        public void addOptions(List<String> options) {
            // No dash or trim handling here: each string becomes one token exactly as given.
            arguments.addAll(options);
        }

        public void addTags(AudioTags audioTags) {
            addMetadata(audioTags);
        }

        public void setMetadata(AudioTags audioTags) {
            addMetadata(audioTags);
        }

        /**
         * The output path goes last, after every option, so these end the command.
         */
        public void setOutput(String filePath, boolean allowExperimental) {
            addInputFile(filePath, allowExperimental);
        }

        public void addOutput(String filePath, boolean allowExperimental) {
            addInputFile(filePath, allowExperimental);
        }

        public Builder output(String filePath, boolean allowExperimental) {
            addInputFile(filePath, allowExperimental);
            return this;
        }

        /**
         * A null key adds nothing; a null value still adds the key followed by a null token.
         * Example: ("threads", " 4 ") appends "-threads" and "4".
         */
        public void addOptionWithValue(String key, String value) {
            if (key != null) {
                // Prepend '-' when missing
                if (!key.startsWith("-")) {
                    key = "-" + key;
                }
                arguments.add(key.trim());
                arguments.add(value == null ? null : value.trim());
            }
        }

    }

    public static final Creator<Command> CREATOR = new Creator<Command>() {
        @Override
        public Command createFromParcel(Parcel in) {
            return new Command(in);
        }

        @Override
        public Command[] newArray(int size) {
            return new Command[size];
        }
    };

}
