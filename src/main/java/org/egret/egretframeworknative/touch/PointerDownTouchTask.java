/*
 * Begins a touch for the extra pointer chosen by touchData.index instead of index 0, because other
 * pointers are already down and occupy the lower indices.
 */
package org.egret.egretframeworknative.touch;

class PointerDownTouchTask extends TouchTask {

	@Override
	protected void apply( final TouchData touchData ) {
		final int index = touchData.index;
		final int id = touchData.ids[index];
       	final float x = touchData.xs[index];
       	final float y = touchData.ys[index];
               renderer.touchBegin(id, x, y);
	}
}
