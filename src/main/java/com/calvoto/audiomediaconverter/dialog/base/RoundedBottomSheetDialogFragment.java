package com.calvoto.audiomediaconverter.dialog.base;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the bottom sheets whose top corners are rounded. context is the attached context and
 * activity the host activity; both are null while the sheet is detached.
 */
public abstract class RoundedBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Corner radius, in dp, of a sheet with small rounded top corners.
     */
    public static final int FOREGROUND_TOP_ROUND_RECT_SMALL = 16;

    public Context context;
    public AppCompatActivity activity;

    public RoundedBottomSheetDialogFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
    }

    @Override
    public void onDetach() {
        context = null;
        activity = null;
        super.onDetach();
    }

    /**
     * Closes the sheet even after the host has saved its state, where dismiss would throw.
     */
    public void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends msg to its handler, once: a message already sent goes again as a copy through the same
     * handler. Nothing is sent without a handler.
     */
    public static void sendReply(Message msg) {
        if (msg == null || msg.getTarget() == null) {
            return;
        }
        try {
            msg.sendToTarget();
        } catch (IllegalStateException e) {
            Handler handler = msg.getTarget();
            if (handler != null) {
                Message copy = handler.obtainMessage();
                copy.copyFrom(msg);
                try {
                    copy.sendToTarget();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Clips the sheet to a rectangle whose top corners are rounded by radiusDp; the bottom corners
     * stay square because the outline reaches below the view.
     */
    public static void rounded(final View sheet, final int radiusDp) {
        if (sheet == null) return;
        final float radius = radiusDp * sheet.getResources().getDisplayMetrics().density;
        sheet.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) radius, radius);
            }
        });
        sheet.setClipToOutline(true);
    }
}
