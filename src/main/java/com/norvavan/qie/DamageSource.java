/*
 * Two values, passed as the first argument of HurtListener.onBeHurt.
 */
package com.norvavan.qie;

/**
 * 血量变化的是谁：星球或英雄
 */
public enum DamageSource {
	Star, Hero
}
