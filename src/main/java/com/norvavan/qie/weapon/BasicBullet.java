package com.norvavan.qie.weapon;

/**
 * 炮台的普通子弹
 */
public final class BasicBullet extends Bullet {
}
