/*
 * Lets the user pick the app language and reports the choice through a caller-supplied Message.
 * newInstance builds three parallel lists of names, language tags and names in the current locale
 * into a LocalPair, and stores the Message in the arguments; onCreate reads it back.
 * onCreateDialog wires the list and two buttons. The adapter tracks the checked row and enables
 * the positive button only while it differs from the row of the current app language. Either
 * button ends in finishWithResult, which fills and sends the message and then dismisses.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.BuildConfig;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.calvoto.audiomediaconverter.model.LocalPair;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ThreadFactory;

public class AppLanguageDialog extends BaseDialogFragment {

    public Message replyMessage;
    /**
     * first holds row titles, second the language tags and third the subtitles. Each list has one
     * entry per row, with the system-default row at index 0.
     */
    public LocalPair pairs;
    public RecyclerView recyclerView;
    public Button positiveButton;
    public Button negativeButton;
    /**
     * Created in onCreateDialog; finishWithResult reads its selectedPosition to pick the tag it
     * sends.
     */
    public LanguangeAdapter adapter;

    /**
     * Lists "follow the system" and then every language the app is translated into, each under
     * its own name with the name in the current language below it; the choice goes to reply.
     */
    public static AppLanguageDialog newInstance(Context context, Message reply) {
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<String> tags = new ArrayList<>();
        final ArrayList<String> localNames = new ArrayList<>();
        // Index 0 gets an empty tag and an empty subtitle, so bind hides that row's subtitle, and
        // a RESULT_OK on it sends an empty string.
        names.add(context.getString(R.string.system_default));
        tags.add("");
        localNames.add("");
        // Only the first locale of the configuration is used for subtitles. For example, on a
        // device set to English, a "de" row shows "Deutsch" with "German" below it.
        final Locale current = context.getResources().getConfiguration().getLocales().get(0);
        for (String tag : BuildConfig.languageCodes) {
            final Locale locale = Locale.forLanguageTag(tag);
            names.add(locale.getDisplayName(locale));
            tags.add(tag);
            localNames.add(locale.getDisplayName(current));
        }
        final AppLanguageDialog dialog = new AppLanguageDialog();
        // pairs is kept only in this field and not in the Bundle, so a dialog recreated from saved
        // state reaches onCreateDialog with pairs null.
        dialog.pairs = new LocalPair(names, tags, localNames);
        final Bundle args = new Bundle();
        // The Message is Parcelable, so it can travel in the arguments Bundle; the key must match
        // the one read in onCreate.
        args.putParcelable("ARG_REPLY_MSG", reply);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this is null, finishWithResult sends nothing but still calls dismissSafely.
        replyMessage = AppUtils.getParcelableFromBundle(getArguments(), "ARG_REPLY_MSG", Message.class);
    }


    /**
     * Sets what to resultCode. On RESULT_OK, obj gets the language tag at the selected row. The
     * method always ends with dismissSafely, whether or not a message was sent.
     */
    public static void finishWithResult(AppLanguageDialog langDialog, int resultCode) {
        Message msg = langDialog.replyMessage;
        // Nothing is sent when there is no message or it has no target handler, since sendToTarget
        // needs a target.
        if (msg == null || msg.getTarget() == null) {
        } else {
            langDialog.replyMessage.what = resultCode;
            // For RESULT_CANCELED obj keeps whatever it already held. For RESULT_OK with the third
            // row selected, obj becomes pairs.second at index 2.
            if (resultCode == Activity.RESULT_OK) {
                langDialog.replyMessage.obj = langDialog.pairs.second.get(langDialog.adapter.selectedPosition);
            }
            try {
                langDialog.replyMessage.sendToTarget();
            } catch (IllegalStateException ignored) {
                // The message was already used; send a copy through the same handler.
                Handler target = langDialog.replyMessage.getTarget();
                if (target != null) {
                    Message msgCopy = target.obtainMessage();
                    // copyFrom copies what, obj and the other data fields but not the target,
                    // which obtainMessage already set to the same handler.
                    msgCopy.copyFrom(langDialog.replyMessage);
                    try {
                        // A failure here is swallowed, so the dialog still reaches dismissSafely.
                        msgCopy.sendToTarget();
                    } catch (Throwable ignored1) {

                    }
                }
            }
        }

        langDialog.dismissSafely();
    }

    @Override
    public final void dismissSafely() {
        // Falls back to dismissAllowingStateLoss when dismiss throws an Exception.
        try {
            dismiss();
        } catch (Exception ex) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent, since the AlertDialog attaches this view itself through
        // setView.
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(2131558453, null, false);
        recyclerView = rootView.findViewById(R.id.list_view);
        positiveButton = rootView.findViewById(R.id.positive_button);
        negativeButton = rootView.findViewById(R.id.negative_button);
        // Without pairs, dismissSafely is called and the base dialog is returned, so no adapter is
        // set and the buttons get no listeners.
        if (pairs == null) {
            dismissSafely();
            return super.onCreateDialog(savedInstanceState);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Both buttons route through finishWithResult, so either one sends the reply, when one
        // exists, before dismissing.
        positiveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finishWithResult(AppLanguageDialog.this, Activity.RESULT_OK);
            }
        });
        negativeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finishWithResult(AppLanguageDialog.this, Activity.RESULT_CANCELED);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131951683);
        builder.setView(rootView);
        AlertDialog alertDialog = builder.create();
        adapter = new LanguangeAdapter(pairs, new DialogReference(this));
        // Starts disabled, because the adapter constructor leaves selectedPosition equal to
        // initialPosition. It turns on only once the user picks another row.
        positiveButton.setEnabled(adapter.selectedPosition != adapter.initialPosition);
        recyclerView.setAdapter(adapter);
        return alertDialog;
    }

    /**
     * Shows one row per entry of pairs.first and keeps the single checked row in selectedPosition.
     * The DialogReference lets row clicks reach the dialog's positive button.
     */
    public static class LanguangeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * Stays 0 when MyApp.language is empty or no tag matches.
         */
        public int initialPosition = 0;
        /**
         * Begins equal to initialPosition and is moved with it if the constructor finds a matching
         * tag.
         */
        public int selectedPosition = initialPosition;
        @NonNull
        public final LocalPair pairs;
        public final DialogReference listener;

        public LanguangeAdapter(@NonNull LocalPair pairs, DialogReference listener) {
            this.pairs = pairs;
            this.listener = listener;
            if (!TextUtils.isEmpty(MyApp.language)) {
                int size = pairs.second.size();
                for (int i = 0; i < size; i++) {
                    // Only the language part of each tag is compared, and break keeps the first
                    // match. For example, MyApp.language "pt-BR" against tags "", "en", "pt-PT",
                    // "pt-BR" selects index 2, not 3.
                    boolean sameLanguage = TextUtils.equals(Locale.forLanguageTag((String) pairs.second.get(i)).getLanguage(),
                            Locale.forLanguageTag(MyApp.language).getLanguage());
                    if (sameLanguage) {
                        initialPosition = i;
                        selectedPosition = initialPosition;
                        break;
                    }
                }
            }

            ThreadFactory threadFactory = MyApp.threadFactory;
        }

        @Override
        public final int getItemCount() {
            return pairs.first.size();
        }

        @NonNull
        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(parent.getContext(), parent);
        }

        @Override
        public final void onBindViewHolder(BaseViewHolder holder, int position) {
            // The position travels as the view's tag so bind, which takes no parameter, can read
            // it.
            holder.itemView.setTag(position);
            holder.bind();
        }

        public class VH extends BaseViewHolder {
            public final CheckableLinearLayout itemLayout;
            public final TextView titleText;
            public final TextView subtitleText;

            public VH(Context context, ViewGroup parent) {
                super(context, parent, 2131558541);
                itemLayout = itemView.findViewById(R.id.item_layout);
                titleText = itemView.findViewById(R.id.title_text);
                subtitleText = itemView.findViewById(R.id.subtitle_text);
            }

            @Override
            public final void bind() {
                LocalPair pairs = LanguangeAdapter.this.pairs;
                // The tag holds the position set in onBindViewHolder; a tag of -1 leaves the row
                // unbound.
                int position = (int) itemView.getTag();
                if (position == -1) return;
                itemLayout.setChecked(position == selectedPosition);
                String title = (String) pairs.first.get(position);
                String subtitle = (String) pairs.third.get(position);
                titleText.setText(title);
                subtitleText.setText(subtitle);
                // Hides the subtitle on the system-default row, whose subtitle is empty.
                subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
                // Each bind sets a new listener, replacing the previous one; the click reads the
                // holder's current adapter position rather than the bound one.
                itemLayout.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View v) {

                        // getBindingAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the
                        // holder is no longer bound to the adapter; the click is then ignored.
                        int bindingAdapterPosition = getBindingAdapterPosition();
                        if (bindingAdapterPosition == -1) return;
                        int oldSelectedPosition = selectedPosition;
                        Checkable checkable = (Checkable) v;
                        selectedPosition = bindingAdapterPosition;
                        // Only the old row is rebound to clear its check, while the clicked row is
                        // checked directly on its view. Moving from row 1 to row 3 refreshes row 1
                        // and sets row 3's view checked.
                        notifyItemChanged(oldSelectedPosition);
                        checkable.setChecked(true);
                        if (listener != null) {
                            AppLanguageDialog dialog = listener.dialog;
                            // Picking the starting row again disables the button, so OK is offered
                            // only for a real change.
                            dialog.positiveButton.setEnabled(selectedPosition != dialog.adapter.initialPosition);
                        }
                    }
                });
            }
        }
    }


}
