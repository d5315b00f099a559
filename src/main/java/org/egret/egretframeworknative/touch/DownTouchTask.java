/*
 * Begins a touch for the pointer at index 0, the only pointer present when a gesture starts.
 */
package org.egret.egretframeworknative.touch;

class DownTouchTask extends TouchTask {

	@Override
	protected void apply( final TouchData touchData ) {
		final int id = touchData.ids[0];
        final float x = touchData.xs[0];
        final float y = touchData.ys[0];
        renderer.touchBegin(id, x, y);
	}
}
