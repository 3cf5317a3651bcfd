/*
 * Single no-argument callback; DateCallback calls it on both the success and the failure path.
 */
package com.norvavan.qie;

/**
 * 活动的商店倍数设置好之后的回调
 */
public interface SetActivityShopScaleListener {
	void onFinish();
}
