/*
 * Counts down after the hero falls, then revives the hero. showAndStart reads the duration and the
 * price from war CSV row 999 and shows the paid-revive row only when a real price applies. update
 * lowers the count once per second and revives when it reaches zero, but hides without reviving if
 * the war has ended. ReviveClickListener shares remainingSeconds and elapsed to force an immediate
 * revive.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;

public final class ReviveWindow extends NinePatch
{
	Label countText;
	
	/**
	 * Seconds left and time gathered toward the next tick.
	 */
	int remainingSeconds;
	float elapsed;
	
	Label2 payText;
	
	NinePatch diamondIcon;
	Label2 priceText;
	
	Button reliveButton;
	
	public ReviveWindow() 
	{
		super(new Node("images/items.png", "images/items.json","tex_fuhuodaojishi.png"), 0, Screen.height * 0.3f, Screen.height * 0.06f, new Anchor(0.7f, 0.5f));
		
		countText = new Label("fonts/font.png", width * 0.5f, 0, height * 0.9f);
		add(countText);
		
		payText = new Label2(AppUtil.getStringFromR(R.string.payText)+"            "+AppUtil.getStringFromR(R.string.reliveAtOnce), 0, -height *1.5f, Screen.height * 0.04f, Color.blue());
		add(payText);
		
		diamondIcon = new NinePatch(new Node("images/items.png", "images/items.json","icon_diamond.png"), -payText.size * 0.2f, payText.pos.y, payText.size * 1.3f);
		add(diamondIcon);
		
		priceText = new Label2("", payText.pos.x - payText.size * 1.6f, payText.pos.y, payText.size, Color.yellow());
		add(priceText);
		
		reliveButton = new Button(new Node("images/items.png","images/items.json","btn_bg_yellow.png"), 0, -height*3.5f, Screen.height*0.3f, Screen.height*0.13f);
		reliveButton.setText(AppUtil.getStringFromR(R.string.reliveAtOnce), new Color(0.5f, 0, 0));
		add(reliveButton);
		reliveButton.setClickUpListener(new ReviveClickListener(this));
	}
	
	public void hide()
	{
		setVisible(false);
		setEnable(false);
	}
	
	public void showAndStart()
	{
		String secondsData = Global.instance().warCsv.getDataByKey("999", 5);
		// An empty cell falls back to 10 seconds.
		if(secondsData.equals(""))
			remainingSeconds = 10;
		else
			remainingSeconds = Integer.parseInt(secondsData);
		
		setVisible(true);
		setEnable(true);
		countText.setText(""+remainingSeconds);
		
		//复活标签
		String strReliveNeedPayDiamondsCount = Global.instance().warCsv.getDataByKey("999", 7);
		// If the price is empty or 0, or the local archive is in use, the paid row and button are
		// hidden and only the countdown remains.
		if(strReliveNeedPayDiamondsCount.equals("") || strReliveNeedPayDiamondsCount.equals("0") || Global.instance().useLocalArchive)
		{
			payText.setVisible(false);
			diamondIcon.setVisible(false);
			priceText.setVisible(false);
			reliveButton.setVisible(false);
		}
		else
		{
			payText.setVisible(true);
			diamondIcon.setVisible(true);
			priceText.setVisible(true);
			reliveButton.setVisible(true);
			priceText.setText(strReliveNeedPayDiamondsCount);
		}
	}
	
	@Override
	public void update() 
	{
		// The countdown only moves while Director.instance.ready is false.
		if(!Director.instance.ready)
		{
			elapsed += FrameTimer.delta; 
			if(elapsed > 1)
			{
				// Resetting to 0 instead of subtracting 1 drops any overshoot past one second.
				elapsed = 0;
				remainingSeconds--;
				countText.setText(""+remainingSeconds);
				// The war-end check comes first, so a window still open when the war ends hides
				// without reviving.
				if(BattleManager.instance().warEnded)
				{
					hide();
				}
				else
				{
					if(remainingSeconds<=0)
					{
						BattleManager.instance().hero.revive();
						hide();
					}
				}
			}
		}
		super.update();
	}	
}
