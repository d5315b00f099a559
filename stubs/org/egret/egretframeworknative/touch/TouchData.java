// Replacement for the engine runtime's touch data: every pointer of a MotionEvent.
package org.egret.egretframeworknative.touch;

import android.view.MotionEvent;

public class TouchData {

    public int[] ids;
    public float[] xs;
    public float[] ys;
    /** The pointer index of the event's action. */
    public int index;

    public void setEvent(MotionEvent event) {
        int count = event.getPointerCount();
        ids = new int[count];
        xs = new float[count];
        ys = new float[count];
        for (int i = 0; i < count; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
        index = event.getActionIndex();
    }
}
