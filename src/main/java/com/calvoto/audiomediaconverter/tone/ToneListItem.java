/*
 * Defines the row kinds of the tone list ToneHelper builds: a section header with its text, a
 * built-in tone with its label, a user preset with its id and name, and the custom entry, which
 * carries no data.
 */
package com.calvoto.audiomediaconverter.tone;

public abstract class ToneListItem {

    public static final class Section extends ToneListItem {
        public final String text;

        public Section(String text) {
            this.text = text;
        }
    }

    public static final class BuiltIn extends ToneListItem {
        public final BuiltInTone tone;
        public final String name;

        public BuiltIn(BuiltInTone tone, String name) {
            this.tone = tone;
            this.name = name;
        }
    }

    public static final class User extends ToneListItem {
        public final String presetId;
        public final String name;

        public User(String presetId, String name) {
            this.presetId = presetId;
            this.name = name;
        }
    }

    public static final class Custom extends ToneListItem {}
}
