/*
 * Base card for shop and upgrade slots. The constructor lays out the sliced board, the diamond
 * price icon, the divider and the action button at fixed fractions of the card. Button clicks are
 * routed to the subclass's onButtonClick. Subclasses call setContent to position the card and then
 * add their own icon and text.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.ClickListener;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 商店和强化窗口的格子：底板、价格行(钻石图标和分隔线)和下方的按钮；图标和文字由子类创建。
 */
public abstract class ItemSlot extends NinePatch {
	protected int slotIndex;
	protected NinePatch bgPatch, iconPatch, diamondIcon, divider;
	protected Label2 label, atkLabel, payLabel;
	protected Button actionButton;
	/**
	 * Dark red, for subclasses' count text.
	 */
	protected Color textColor = new Color(0.5f, 0, 0);
	protected float buttonTextSize, iconSize;

	public ItemSlot() {
		super(new Node("images/items.png", "images/items.json", "board.png"), 0, 0, Screen.width * 0.27f, Screen.height * 0.62f, Anchor.half());
		setSliced(Screen.height * 0.3f, 0.3f, 0.3f, 0.3f, 0.3f);
		// the title image sits at y = size, near the top
		size = height * 0.38f;
		iconSize = height * 0.1f;
		// The price row sits at -0.23 of the height, the divider just below it at -0.28 and the
		// button at -0.38, so the three stack from the bottom up.
		diamondIcon = new NinePatch(new Node("images/items.png", "images/items.json", "icon_diamond.png"), -width * 0.2f, -height * 0.23f, height * 0.07f);
		add(diamondIcon);
		divider = new NinePatch("", 0, -height * 0.28f, width * 0.8f, height * 0.005f);
		add(divider);
		actionButton = new Button(new Node("images/items.png", "images/items.json", "btn_bg_yellow.png"), 0, -height * 0.38f, width * 0.7f, height * 0.14f);
		add(actionButton);
		// Caption size for subclasses' button text, 45% of the button height.
		buttonTextSize = actionButton.height * 0.45f;
		actionButton.setClickUpListener(new ClickListener() {
			@Override
			public void onClick() {
				onButtonClick();
			}
		});
	}

	public abstract void onButtonClick();

	/** 第i个格子，三个一排 */
	public void setContent(int i) {
		slotIndex = i;
		// Index i maps to x = (i - 1) * 0.3 screen widths, so slots 0, 1 and 2 sit left, centre
		// and right of the parent.
		setPosLocal((i - 1) * Screen.width * 0.3f, -Screen.height * 0.03f);
	}
}
