/*
 * Parameterless task with no result, declared as its own type rather than Runnable.
 */
package cn.dorravan.addx2d.util2;

/**
 * 延迟运行的函数(AppUtil.runFunctionDelay)
 */
public interface RunnableCallback {
	void run();
}
