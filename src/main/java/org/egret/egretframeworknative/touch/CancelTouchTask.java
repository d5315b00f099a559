/*
 * Reports a cancel to the renderer with every pointer's id and coordinates.
 */
package org.egret.egretframeworknative.touch;

class CancelTouchTask extends TouchTask {

	@Override
	protected void apply( final TouchData touchData ) {
		renderer.touchCancel(touchData.ids, touchData.xs, touchData.ys);
	}
}
