/*
 * Wraps the cropper library's activity contract but points its intent at MyCropImageActivity,
 * while result parsing stays with the library contract. Callers can therefore register it in place
 * of CropImageContract.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.activity.MyCropImageActivity;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageView;

/**
 * The cropper's own contract, with the app's MyCropImageActivity as the crop screen.
 */
public class MyCropImageContract extends ActivityResultContract<CropImageContractOptions, CropImageView.CropResult> {

    private final CropImageContract contract = new CropImageContract();

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, CropImageContractOptions input) {
        // setClass only replaces the target component, so the extras carrying the crop options
        // stay in the intent.
        return contract.createIntent(context, input).setClass(context, MyCropImageActivity.class);
    }

    @Override
    public CropImageView.CropResult parseResult(int resultCode, @Nullable Intent intent) {
        // Parsing is delegated unchanged, so the result reads as if it came from the library's own
        // crop screen.
        return contract.parseResult(resultCode, intent);
    }
}
