/*
 * Holds the RecyclerView of a genre selector sheet, passed in directly through the constructor.
 */
package com.calvoto.audiomediaconverter.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class GenreSelectorSheetBinding {
    @NonNull
    public final RecyclerView genreList;

    public GenreSelectorSheetBinding(@NonNull RecyclerView genreList) {
        this.genreList = genreList;
    }

}
