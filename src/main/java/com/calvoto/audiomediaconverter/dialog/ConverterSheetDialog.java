/*
 * Shows a bottom sheet of strings as a radio-style single-choice list and reports the tapped row
 * back through an Android Message. The static show method puts the items, the starting selection
 * and the reply message into the fragment arguments and adds the sheet under a fixed tag. onCreate
 * copies those arguments into fields, and onCreateView builds the adapter from those fields.
 * Checking a row sends arg1 = new position, arg2 = starting selection and obj = the row's string,
 * then dismisses the sheet. A missing or empty list dismisses it at once.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.adapter.SingleChoiceAdapter;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringBuildingUtils;

public class ConverterSheetDialog extends RoundedBottomSheetDialogFragment {

    public ArrayList items;
    public Message replyMessage;
    public int selectedIndex;

    /**
     * The values travel in the arguments so onCreate can read them again when the fragment is
     * recreated. An earlier sheet under the same tag is passed to
     * StringBuildingUtils.dismissAndReplaceFragment before the new one is added.
     */
    public static void show(AppCompatActivity activity, List<String> items,
                            int selectedIndex, Message replyMessage) {

        ConverterSheetDialog fragment = new ConverterSheetDialog();
        Bundle args = new Bundle();
        args.putInt("ARG_SELECTED", selectedIndex);
        // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type.
        args.putStringArrayList("ARG_LIST", new ArrayList<>(items));
        args.putParcelable("ARG_REPLY_MSG", replyMessage);
        fragment.setArguments(args);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag("ConverterSheetDialog");
        if (prev != null) {
            DialogFragment dialogFragment = (DialogFragment) prev;
            StringBuildingUtils.dismissAndReplaceFragment(dialogFragment, fragmentManager, prev);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(fragment, "ConverterSheetDialog");
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            replyMessage = (Message) AppUtils.getParcelableFromBundle(args, "ARG_REPLY_MSG", Message.class);
            items = args.getStringArrayList("ARG_LIST");
            selectedIndex = args.getInt("ARG_SELECTED", 0);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.single_listview, container, false);
        if (items != null && !items.isEmpty()) {

            ListView listView = (ListView) view.findViewById(android.R.id.list);
            // An out-of-range selection falls back to the first row. With three items, a
            // selectedIndex of 5 or -1 becomes 0, and arg2 later reports that clamped value.
            int index = selectedIndex;
            if (index < 0 || index >= items.size()) index = 0;
            selectedIndex = index;
            SingleChoiceAdapter<String> adapter = new SingleChoiceAdapter<String>(
                    context, R.layout.radio_list_item,
                    R.id.radio, (String[]) items.toArray(new String[0]), selectedIndex);
            listView.setAdapter(adapter);

            adapter.listener = new SingleChoiceAdapter.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(int position) {

                    // sendToTarget needs a target handler, so a message without one is skipped.
                    // Android marks a sent Message as in use and throws if it is sent again, for
                    // instance after a second tap. The catch then sends a fresh copy made by
                    // Message.obtain, which keeps the target. The catch is reached only with a
                    // non-null replyMessage, because the null check sits inside the try.
                    try {
                        if (replyMessage != null && replyMessage.getTarget() != null) {
                            replyMessage.arg1 = position;
                            replyMessage.arg2 = selectedIndex;
                            replyMessage.obj = adapter.getItem(position);
                            replyMessage.sendToTarget();
                        }
                    } catch (RuntimeException e) {
                        // The reply message could not be sent as is; send a copy instead
                        Message message = Message.obtain(replyMessage);
                        message.arg1 = position;
                        message.arg2 = selectedIndex;
                        message.obj = adapter.getItem(position);
                        try {
                            if (message.getTarget() != null) {
                                message.sendToTarget();
                            }
                        } catch (Throwable e1) {
                        }
                    }

                    // The sheet closes after any checked row, whether or not a reply went out.
                    dismissSafely();
                }
            };
            return view;
        } else {
            dismissSafely();
        }

        // Reached only for a null or empty list, just after the sheet was asked to dismiss.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * If dismiss throws, this falls back to the base class's dismissSafely.
     */
    @Override
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            super.dismissSafely();
        }
    }
}
