package cn.egame.terminal.paysdk;

/**
 * Stand-in for the egame pay SDK's exit callback (the SDK cannot be had).
 */
public interface EgameExitListener {
	void exit();

	void cancel();
}
