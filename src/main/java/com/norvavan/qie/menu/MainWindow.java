package com.norvavan.qie.menu;

import cn.dorravan.addx2d.dialog.Popup;

/**
 * 主窗口：打开时返回键不退出游戏。
 */
public final class MainWindow extends Popup {
}
