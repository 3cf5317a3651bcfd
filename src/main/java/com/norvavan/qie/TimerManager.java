/*
 * A singleton with a daemon thread that ticks once a second. start loads the countdown from column
 * 1 of row timerNum. The thread counts down only while counting is true and running is false, so
 * it pauses once a reward is ready until startNextTimerNum is called. The listener is called on
 * the timer thread, and only running is volatile; the other fields are shared without locks.
 */
package com.norvavan.qie;

/**
 * 在线计时奖励：程序启动后按timer.csv当前行第1列的秒数倒计时，每秒把剩余秒数告诉监听者；
 * 到0时奖励可以领取(running)。领取后开始下一行，最后一行领取后不再计时。
 */
public final class TimerManager implements Runnable {
	/** 每秒收到剩余秒数 */
	public static interface TimerEndListener {
		void onTimer(int secondsRemain);
	}

	private static TimerManager instance;

	/** 倒计时已到，奖励可以领取 */
	public volatile boolean running;
	public TimerEndListener timerEndListener;
	/**
	 * Starts at row 1, so row 0 of the table is never used as a countdown.
	 */
	private int timerNum = 1;
	private int secondsRemain;
	private boolean counting;
	private Thread thread;

	public static TimerManager instance() {
		if (instance == null) {
			instance = new TimerManager();
		}
		return instance;
	}

	/** 当前是timer.csv的第几行 */
	public int getTimerNum() {
		return timerNum;
	}

	/** 开始计时，只在第一次调用时开始 */
	public void start() {
		// The null check makes repeated calls do nothing, so only one timer thread ever starts.
		if (thread == null) {
			secondsRemain = Integer.parseInt(Global.instance().timerCsv.getDataByIndex(timerNum, 1));
			counting = true;
			thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** 领取后开始下一行的倒计时 */
	public void startNextTimerNum() {
		running = false;
		// Example: a table with 4 rows counts rows 1 to 3; after row 3 is claimed, counting stops
		// for good.
		if (timerNum < Global.instance().timerCsv.rows.size() - 1) {
			timerNum++;
			secondsRemain = Integer.parseInt(Global.instance().timerCsv.getDataByIndex(timerNum, 1));
		} else {
			counting = false;
		}
	}

	@Override
	public void run() {
		// The loop ends only if the singleton is replaced or the thread is interrupted.
		while (instance == this) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			if (counting && !running) {
				secondsRemain--;
				// Example: 60 seconds gives the listener 59 down to 0; at 0 running becomes true
				// and ticking pauses.
				if (secondsRemain <= 0) {
					running = true;
				}
				if (timerEndListener != null) {
					timerEndListener.onTimer(secondsRemain);
				}
			}
		}
	}
}
