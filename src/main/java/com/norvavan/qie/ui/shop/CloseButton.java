package com.norvavan.qie.ui.shop;

import com.norvavan.qie.Button;

/**
 * Closes the owning bag window; this is com.norvavan.qie.Button, not the dialog Button.
 */
final class CloseButton extends Button {
	final ItemBagWindow owner;
	
	CloseButton(ItemBagWindow owner, float x, float y, float size) {
		super(x, y, size);
		this.owner = owner;
	}
	
	@Override
	public void onClickUp() {
		this.owner.out();
	}
}
