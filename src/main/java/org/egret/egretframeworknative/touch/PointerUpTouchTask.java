/*
 * Ends the touch of the pointer chosen by touchData.index, which leaves while other pointers stay
 * down, so index 0 would pick the wrong one.
 */
package org.egret.egretframeworknative.touch;

class PointerUpTouchTask extends TouchTask {

	@Override
	protected void apply( final TouchData touchData ) {
		final int index = touchData.index;
       	final int id = touchData.ids[index];
        final float x = touchData.xs[index];
        final float y = touchData.ys[index];
        renderer.touchEnd(id, x, y);
	}
}
