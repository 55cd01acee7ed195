package com.calvoto.audiomediaconverter.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.widget.compound.RadioGroup2;

class CoverModeChangeListener implements RadioGroup2.OnCheckedChangeListener {
    public final OutputSettingsActivity activity;

    public CoverModeChangeListener(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup2 group, int checkedId) {
        AppCompatActivity compatActivity = this.activity;
        if (checkedId == R.id.radioGroupCoverClone) {
            // Clone and original hide the photo view with INVISIBLE (4), which keeps its space in
            // the layout. Only custom shows it (0, VISIBLE).
            compatActivity.findViewById(R.id.viewPhoto).setVisibility(4);
        } else if (checkedId == R.id.radioGroupCoverOriginal) {
            compatActivity.findViewById(R.id.viewPhoto).setVisibility(4);
        } else if (checkedId == R.id.radioGroupCoverCustom) {
            compatActivity.findViewById(R.id.viewPhoto).setVisibility(0);
        }
    }
}
