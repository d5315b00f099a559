/*
 * Ends the touch of the pointer at index 0, the last one remaining when the whole gesture ends.
 */
package org.egret.egretframeworknative.touch;

class UpTouchTask extends TouchTask {

	@Override
	protected void apply( final TouchData touchData ) {
		final int id = touchData.ids[0];
        final float x = touchData.xs[0];
        final float y = touchData.ys[0];
		renderer.touchEnd(id, x, y);
	}
}
