package com.calvoto.audiomediaconverter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Base view holder.
 *
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Instantiates a new Base view holder.
     *
     * @param mContext  the context
     * @param container the container
     * @param layoutRes the layout res
     */
    public BaseViewHolder(Context mContext, ViewGroup container, int layoutRes) {
        // attachToRoot is false because RecyclerView attaches item views itself. The container
        // only supplies layout params while inflating.
        super(LayoutInflater.from(mContext).inflate(layoutRes, container, false));
    }

    /**
     * Holds an item view that is already inflated.
     */
    public BaseViewHolder(Context mContext, View itemView) {
        super(itemView);
    }

    /**
     * Bind.
     */
    public abstract void bind();
}
