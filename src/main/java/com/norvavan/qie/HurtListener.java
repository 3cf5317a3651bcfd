/*
 * Receives the new hp and maxHp after a change, with the source telling whose.
 */
package com.norvavan.qie;

/**
 * 血量变化的通知
 */
public interface HurtListener {
	void onBeHurt(DamageSource source, int hp, int maxHp);
}
