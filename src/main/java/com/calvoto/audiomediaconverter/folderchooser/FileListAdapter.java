/*
 * Supplies the rows of the folder list from items, whose entries must be File objects: each row
 * shows the file name, with a folder icon for directories and a placeholder image for anything
 * else. Callers fill items directly; the adapter itself only asks each file whether it is a
 * directory. Rows are recycled through convertView, and an item's id is simply its position.
 */
package com.calvoto.audiomediaconverter.folderchooser;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvoto.audiomediaconverter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileListAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    /**
     * A raw list: getView casts each entry to File, so an entry of any other type throws
     * ClassCastException when its row is drawn.
     */
    public List items = new ArrayList<>();

    public FileListAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if(rowView == null) rowView = inflater.inflate(R.layout.row_filechooser, parent, false);

        TextView label = rowView.findViewById(R.id.file_name);
        ImageView icon = rowView.findViewById(R.id.file_image);

        File file = (File) items.get(position);
        label.setText(file.getName());
        int iconRes = file.isDirectory() ? R.drawable.folder_opened_s : R.drawable.placeholder_s_img;
        icon.setImageResource(iconRes);
        return rowView;
    }
}
