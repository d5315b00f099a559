/*
 * Passes a move to the renderer with every pointer's id and coordinates.
 */
package org.egret.egretframeworknative.touch;

class MoveTouchTask extends TouchTask {

	@Override
	protected void apply( final TouchData touchData ) {		
		renderer.touchMove(touchData.ids, touchData.xs, touchData.ys);
	}
}
