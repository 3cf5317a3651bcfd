/*
 * Sleeps for the given seconds on its own thread and then calls the callback there. For example,
 * 1.5 becomes a 1500 ms sleep. An interrupt skips the callback, and a failure inside the callback
 * is caught and printed.
 */
package cn.dorravan.addx2d.util2;

final class DelayThread extends Thread {
	
	final float time;
	final RunnableCallback func;
	
	DelayThread(float time, RunnableCallback func) {
		this.time = time;
		this.func = func;
	}
	
	public final void run() {
		try {
			Thread.sleep((long) (time * 1000));
			if (func != null) {
				func.run();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
