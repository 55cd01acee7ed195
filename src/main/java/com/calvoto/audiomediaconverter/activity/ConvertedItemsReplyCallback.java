/*
 * Receives, on the activity's handler, the reply that carries the edited list of input items and
 * rebuilds OutputSettingsActivity from it. A reply whose what is not -1 or whose obj is not a List
 * is left unhandled by returning false, and an empty list closes the screen. Otherwise the
 * activity's list is replaced in place and the title is refreshed. The source info and toolbar
 * subtitle are then updated on every such path.
 */
package com.calvoto.audiomediaconverter.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.List;

class ConvertedItemsReplyCallback implements Handler.Callback {
    public final OutputSettingsActivity activity;

    public ConvertedItemsReplyCallback(OutputSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != -1 || !(msg.obj instanceof List)) {
            return false;
        }
        List<EditAudio> audioList = (List) msg.obj;
        if (audioList.isEmpty()) {
            this.activity.finish();
            return true;
        }
        // These flags record whether the list held more than one item before and after the swap.
        // For example, going from 1 item to 3 makes multiOld false and multiNew true, which
        // triggers the reset below.
        boolean multiOld = this.activity.audioList.size() > 1;
        // The list is cleared and refilled so the activity keeps the same list object rather than
        // getting a new one.
        this.activity.audioList.clear();
        this.activity.audioList.addAll(audioList);
        boolean multiNew = this.activity.audioList.size() > 1;
        this.activity.updateTitle();
        // For OPERATION_CONVERT, the thumbnail, cover and output name are reset from the first item
        // only when the list moves between one item and several.
        if (ConvertService.OPERATION_CONVERT == ConvertService.getOperation(this.activity.getIntent()) && multiOld != multiNew) {
            EditAudio audio = (EditAudio) this.activity.audioList.get(0);
            String path = audio.fileName;
            FileUtils.getFileName(path);
            GlideUtil.loadInto(this.activity, path, (ImageView) this.activity.findViewById(R.id.imageViewThumb));
            // The cover follows the item's own path when FileUtils.isAudioFile holds for it or video thumbs
            // are set as artwork; otherwise it is cleared. extras must already hold an entry
            // for set(0) below.
            if (FileUtils.isAudioFile(path) || PrefUtils.isSetVideoThumbAsArtwork()) {
                this.activity.outputHolder.notes = path;
            } else {
                this.activity.outputHolder.notes = "";
            }
            // The output name comes from the first item's own output info, so the cast expects
            // that item to be an EditConfigAudio.
            this.activity.outputHolder.setOutputFileName(((EditConfigAudio) audio).outputInfo.outputFileName);
            this.activity.outputHolder.extras.set(0, this.activity.outputHolder.notes);
            this.activity.updateViews();
            this.activity.refreshOutputFolder();
            this.activity.updateCoverThumbnail();
            this.activity.updateUi();
        }
        this.activity.updateSourceInfo();
        // Pick mode shows the configure hint. Any other mode shows the long-press edit hint, since
        // the list is not empty at this point.
        String message = this.activity.isPickMode() ? this.activity.getString(R.string.toast_configure) : !this.activity.audioList.isEmpty() ? this.activity.getString(R.string.hint_long_press_edit) : null;
        this.activity.setToolbarSubtitle(message);
        return true;
    }
}
