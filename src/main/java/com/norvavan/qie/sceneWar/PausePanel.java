package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.Popup;

/**
 * 暂停面板：继续、退出战斗、去强化、去背包。
 */
public final class PausePanel extends Popup {
}
