/*
 * Shows the custom photo area only while the custom cover mode is checked. The clone and original
 * modes both hide it, and any other checked id leaves its visibility as it was.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.widget.compound.RadioGroup2;

class CoverModeChangeListener implements RadioGroup2.OnCheckedChangeListener {
    public final OutputSettingsActivity activity;

    public CoverModeChangeListener(OutputSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup2 group, int checkedId) {
        // INVISIBLE keeps the hidden area's space in the layout, so switching modes does not shift
        // the views around it.
        if (checkedId == R.id.radioGroupCoverClone) {
            this.activity.findViewById(R.id.viewPhoto).setVisibility(View.INVISIBLE);
        } else if (checkedId == R.id.radioGroupCoverOriginal) {
            this.activity.findViewById(R.id.viewPhoto).setVisibility(View.INVISIBLE);
        } else if (checkedId == R.id.radioGroupCoverCustom) {
            this.activity.findViewById(R.id.viewPhoto).setVisibility(View.VISIBLE);
        }
    }
}
