/*
 * Shows conversion templates as a bottom sheet single-choice list, each row giving a name and a
 * description, and reports the tapped template through an Android Message. onCreate reads the
 * reply message and the starting selection from the arguments. The template list is not in the
 * arguments and is read straight from the public field when onCreateView runs. Checking a row
 * fills arg1, arg2 and obj, sends the message and dismisses the sheet. A missing or empty list
 * dismisses it at once.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.adapter.MultilineSingleChoiceAdapter;
import com.calvoto.audiomediaconverter.adapter.SingleChoiceAdapter;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.ConversionTemplate;

import java.util.ArrayList;

public class ConverterTemplatesSheetDialog extends RoundedBottomSheetDialogFragment {

    // Not read from the arguments; has to be assigned before the view is created
    public ArrayList<ConversionTemplate> items;
    public Message replyMessage;
    public int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            replyMessage = (Message) AppUtils.getParcelableFromBundle(args, "ARG_REPLY_MSG", Message.class);
            selectedIndex = args.getInt("ARG_SELECTED", 0);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.single_listview, container, false);
        if (items != null && !items.isEmpty()) {

            ListView listView = (ListView) view.findViewById(android.R.id.list);
            int index = selectedIndex;
            // Unlike the plain string sheet, an out-of-range selection becomes -1 rather than 0.
            // With four templates, a selectedIndex of 7 gives -1 to both the adapter and arg2.
            if (index < 0 || index >= items.size()) index = -1;
            selectedIndex = index;
            TemplatesAdapter adapter = new TemplatesAdapter(context,
                    (ConversionTemplate[]) items.toArray(new ConversionTemplate[0]), selectedIndex);
            listView.setAdapter(adapter);

            adapter.listener = new SingleChoiceAdapter.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(int position) {

                    // A sent Message is marked in use and throws if sent again. The catch then
                    // sends a copy from Message.obtain, which carries the same target. The catch
                    // can only run with a non-null replyMessage.
                    try {
                        if (replyMessage != null && replyMessage.getTarget() != null) {
                            replyMessage.arg1 = position;
                            replyMessage.arg2 = selectedIndex;
                            // obj carries the ConversionTemplate object itself rather than its
                            // name.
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

    @Override
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            super.dismissSafely();
        }
    }

    /**
     * Feeds the multiline adapter: the template's name is the first line and its description the
     * second. A null item gives null for both.
     */
    public static class TemplatesAdapter extends MultilineSingleChoiceAdapter<ConversionTemplate> {

        public TemplatesAdapter(Context context, ConversionTemplate[] objects,
                                int selectedIndex) {
            super(context, objects, selectedIndex);
        }

        @Override
        public String getPrimaryText(ConversionTemplate item) {
            return item == null ? null : item.name;
        }

        @Override
        public String getSecondaryText(ConversionTemplate item) {
            return item == null ? null : item.description;
        }
    }
}
