/*
 * Receives a row's view on click, on check and on long click.
 */
package com.calvoto.audiomediaconverter.outfolder.callback;

import android.view.View;

public interface ItemClickCallback {
	
	void onClick(View view);
	
	boolean onCheck(View view);
	
	boolean onLongClick(View view);
}
