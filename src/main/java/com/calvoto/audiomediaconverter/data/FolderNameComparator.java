/*
 * Orders audio folders by their full folderPath under the given Collator, with null folders after
 * all others and a null path compared as an empty string.
 */
package com.calvoto.audiomediaconverter.data;

import com.calvoto.audiomediaconverter.model.AudioFolder;

import java.text.Collator;
import java.util.Comparator;

class FolderNameComparator implements Comparator<AudioFolder> {
    public final Collator collator;

    public FolderNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(AudioFolder leftAudioFolder, AudioFolder rightAudioFolder) {
        // The same reference, including two nulls, is equal; a null on the left sorts after, and a
        // null on the right sorts before.
        if (leftAudioFolder == rightAudioFolder) {
            return 0;
        } else if (leftAudioFolder == null) {
            return 1;
        } else if (rightAudioFolder == null) {
            return -1;
        }

        String text1 = leftAudioFolder.folderPath;
        String text2 = rightAudioFolder.folderPath;
        if (text1 == null) {
            text1 = "";
        }
        if (text2 == null) {
            text2 = "";
        }

        return this.collator.compare(text1, text2);
    }
}
