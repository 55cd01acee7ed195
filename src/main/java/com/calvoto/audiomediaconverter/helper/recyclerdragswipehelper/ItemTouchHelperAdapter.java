/*
 * Lets a drag callback ask its adapter to move one item to another position.
 */
package com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper;

public interface ItemTouchHelperAdapter {

	boolean onItemMove(int fromPosition, int toPosition);
}
