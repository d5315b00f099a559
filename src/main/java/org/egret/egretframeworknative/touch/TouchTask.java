/*
 * Turns an Android MotionEvent into a task that forwards touch data to the renderer through
 * NativeHub's queue. dispatch picks a subclass by masked action, prepare fills a new TouchData
 * from the event and stores the renderer, and the task is then queued. When it runs later, run
 * calls the subclass's apply only while NativeHub.enabled is set and both fields are present.
 */
package org.egret.egretframeworknative.touch;

import android.view.MotionEvent;

import org.egret.egretframeworknative.MyRenderer;
import org.egret.egretframeworknative.NativeHub;

/**
 * 将触摸事件转交给渲染器处理的任务
 * 
 *
 */
public abstract class TouchTask implements Runnable{
	
	protected TouchData touchData;	
	protected MyRenderer renderer;
	
	private static TouchTask createTask( final MotionEvent event ) {
		// Masking drops the pointer index bits so POINTER_DOWN and POINTER_UP match whichever
		// pointer caused them; any other action leaves task null, and dispatch ignores it.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		TouchTask task = null;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				task = new DownTouchTask();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				task = new PointerDownTouchTask();
				break;
			case MotionEvent.ACTION_MOVE:
				task = new MoveTouchTask();
				break;
			case MotionEvent.ACTION_UP:
				task = new UpTouchTask();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				task = new PointerUpTouchTask();
				break;
			case MotionEvent.ACTION_CANCEL:
				task = new CancelTouchTask();
				break;
		}
		return task;
	}
	
	public static void dispatch(MyRenderer renderer, final MotionEvent event ) {
		TouchTask task = createTask( event );
		if (task != null) {
			task.prepare(event,renderer);
			NativeHub.queue( task );
		}
	}
	
	/**
	 * The data is taken from the event at dispatch time, so apply works only from TouchData and
	 * never reads the event.
	 */
	public final void prepare( final MotionEvent event, MyRenderer renderer ) {
		this.touchData = new TouchData();
		this.touchData.setEvent( event );
		this.renderer = renderer;
	}
	
	@Override
	public void run(){
		if( NativeHub.enabled ) {
			if (this.touchData != null && this.renderer != null) {
				// -- Call the apply method
				this.apply(touchData);
			}
		}
	}
	
	/**
	 * 子类可以实现方法，传递数据
	 * 
	 * @param touchData
	 */
	protected abstract void apply( final TouchData touchData );
}
