/*
 * Supplies AppIntroBaseFragment with the fixed layout resource id it inflates for this slide.
 */
package com.calvoto.audiomediaconverter.fragment;

import com.github.appintro.AppIntroBaseFragment;

public class MyAppIntroFragment extends AppIntroBaseFragment {

    @Override
    protected int getLayoutId() {
        return 2131558452;
    }
}
