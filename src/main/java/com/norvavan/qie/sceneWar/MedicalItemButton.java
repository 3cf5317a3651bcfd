/*
 * Shows a left-edge button with a medicine icon and its remaining count for one of two medical
 * types. A click uses one dose from BattleManager.medicalCounts and floats the healed amount over
 * the target. refresh then updates the label, hides the button at zero and starts a pulse, which
 * update plays frame by frame.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.audio.SoundEffects;
import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.Global;
import com.norvavan.qie.menu.bag.BagItemType;

public final class MedicalItemButton extends Button
{
	/**
	 * Chooses both the icon and which medicalCounts slot this button reads and spends.
	 */
	private BagItemType medicalType;
	private Label countLabel;
	private boolean pulsing;
	private boolean growing;
	
	public MedicalItemButton(BagItemType type, float y) 
	{
		super(new Node("images/items.png", "images/items.json","icon_bag_medical.png"), -Screen.width * 0.45f, y, Screen.height*0.1f);
		
		medicalType = type;
		
		String texName = null;
		if(type == BagItemType.Medical1)
			texName = "icon_bag_medical1.png";
		else if(type == BagItemType.Medical2)
			texName = "icon_bag_medical2.png";
		
		NinePatch icon = new NinePatch(new Node("images/items.png", "images/items.json",texName), width*0.3f, -height*0.2f, height*0.5f);
		add(icon);
		
		countLabel = new Label("fonts/font.png", width*0.63f, 0, height*0.6f, new Anchor(0, 0.5f));
		add(countLabel);
		// Shows *10 until the first refresh replaces it with the real count.
		countLabel.setText("*10");
	}
	
	@Override
	public void onClickUp() 
	{
		// Medical1 applies hero.medical() and uses slot 0 of medicalCounts. Medical2 applies
		// mainStar.medical() and uses slot 1. A use happens only while that slot is above zero.
		if(medicalType == BagItemType.Medical1)
		{
			if(BattleManager.instance().medicalCounts[0] > 0)
			{
				ActivityInfo.fly("+"+BattleManager.instance().hero.medical(), Color.green(), BattleManager.instance().hero.pos.x, BattleManager.instance().hero.pos.y);
				BattleManager.instance().medicalCounts[0]--;
				refresh();
			}
		}
		else if(medicalType == BagItemType.Medical2)
		{
			if(BattleManager.instance().medicalCounts[1] > 0)
			{
				ActivityInfo.fly("+"+BattleManager.instance().mainStar.medical(), Color.green(), BattleManager.instance().mainStar.pos.x, BattleManager.instance().mainStar.pos.y);
				BattleManager.instance().medicalCounts[1]--;
				refresh();
			}
		}
		
		// The sound plays on every click, even when no dose is left.
		SoundEffects.play("sounds/medical.mp3");
	}
	
	public void refresh()
	{
		int count = 0;
		if(medicalType == BagItemType.Medical1)
		{
			count = BattleManager.instance().medicalCounts[0];
		}
		else if(medicalType == BagItemType.Medical2)
		{
			count = BattleManager.instance().medicalCounts[1];
		}
		
		// A positive count shows the button and restarts the pulse, so a used-up item disappears.
		if(count > 0)
		{
			setVisible(true);
			countLabel.setText("*"+count);
			pulsing = true;
			growing = true;
		}
		else
		{
			setVisible(false);
		}
	}
	
	@Override
	public void update() 
	{
		// The pulse grows by 0.05 per frame until it reaches 1.2, then shrinks by 0.025 per frame.
		// From 1.2 that takes about eight frames, after which the scale is clamped to exactly 1 to
		// clear float drift.
		if(pulsing)
		{
			if(growing)
			{
				setScale(scale.x + 0.05f);
				if(scale.x >= 1.2f)
					growing = false;
			}
			else
			{
				setScale(scale.x - 0.025f);
				if(scale.x <= 1)
				{
					setScale(1);
					pulsing = false;
				}
			}
		}
		super.update();
	}
}
