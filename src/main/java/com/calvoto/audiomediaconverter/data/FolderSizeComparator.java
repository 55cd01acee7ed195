/*
 * Orders audio folders so that those with more items come first and ties fall back to collated
 * folderPath order. Null folders go last, and null paths compare as empty strings.
 */
package com.calvoto.audiomediaconverter.data;

import com.calvoto.audiomediaconverter.model.AudioFolder;

import java.text.Collator;
import java.util.Comparator;

class FolderSizeComparator implements Comparator<AudioFolder> {
    public final Collator collator;

    public FolderSizeComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(AudioFolder leftAudioFolder, AudioFolder rightAudioFolder) {
        if (leftAudioFolder == rightAudioFolder) {
            return 0;
        } else if (leftAudioFolder == null) {
            return 1;
        } else if (rightAudioFolder == null) {
            return -1;
        }

        // The arguments are swapped for descending order: 5 items on the left against 3 on the
        // right gives compare(3, 5) = -1, so the larger folder goes first.
        int result = Integer.compare(rightAudioFolder.items.size(), leftAudioFolder.items.size());
        if (result != 0) {
            return result;
        } else {
            // Equal counts fall back to path order, so two folders of 4 items each appear
            // alphabetically by path.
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
}
