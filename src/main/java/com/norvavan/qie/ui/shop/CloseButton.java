package com.norvavan.qie.ui.shop;

import com.norvavan.qie.Button;

/**
 * Closes the owning bag window; this is com.norvavan.qie.Button, not the dialog Button.
 */
final class CloseButton extends Button {
	final ItemBagWindow owner;
	
	CloseButton(ItemBagWindow ownerx, float a, float b, float c) {
		super(a, b, c);
		owner = ownerx;
	}
	
	@Override
	public void onClickUp() {
		this.owner.out();
	}
}
