/*
 * Shows a celebration popup with a rotating light, an animated baby, a banner and a caption. Each
 * frame, update moves every element a fraction of the way from its start point toward a resting
 * spot relative to the popup origin. Once the light is close enough horizontally, arrived is set
 * and the popup starts accepting touches. A touch then resumes the battle, hides the popup, ends
 * the war with gameOver(10) and destroys the popup.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.audio.SoundEffects;
import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.AnimatedSprite;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.Popup;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.MathUtil;

import com.changkongfenzhan.egame.mzw.R;

public final class BabyCelebration extends Popup
{
	NinePatch lightSprite;
	
	AnimatedSprite babySprite;
	/**
	 * Resting y offsets are fractions of the screen height below the origin. The constructor
	 * places each element at y plus its offset, and update eases each one toward x 0 and that
	 * offset.
	 */
	float babyOffsetY;
	
	NinePatch bannerSprite;
	float bannerOffsetY;
	
	Label2 caption;
	float textOffsetY;
	
	public BabyCelebration(float x,float y)
	{	
		lightSprite = new NinePatch("images/light.png", x, y, Screen.height);
		add(lightSprite);
		
		babyOffsetY = -Screen.height * 0.1f;
		babySprite = new AnimatedSprite(
				new Node("images/space.png", "images/space.json", new String[]{"baby.png", "baby2.png"}),
				x, y+babyOffsetY, Screen.height * 0.3f, new Anchor(0.5f, 1));
		add(babySprite);
		babySprite.tag = "baby";
		
		bannerOffsetY = -Screen.height * 0.25f;
		bannerSprite = new NinePatch(new Node("images/items.png","images/items.json","tex_gongxini.png"), x, bannerOffsetY+y, Screen.height*0.05f);
		add(bannerSprite);
		bannerSprite.setColor(Color.orange());
		
		textOffsetY = -Screen.height * 0.3f;
		caption = new Label2(AppUtil.getStringFromR(R.string.babyCanDo), x, textOffsetY + y, Screen.height*0.03f, Color.blue());
		add(caption);
		
		SoundEffects.play("sounds/up_succes.mp3");
	}
	
	@Override
	public void onTouchDown(float posX, float posY, int id) 
	{
		// Touches before arrival only reach the base popup handling. After arrival, the battle is
		// resumed before gameOver runs and the popup is destroyed.
		if(arrived)
		{
			BattleManager.instance().gameResume();
			out();
			BattleManager.instance().gameOver(10);
			destroy();
		}
		super.onTouchDown(posX, posY, id);
	}
	
	/**
	 * Set once the light is within 100 units of x 0, and never cleared again.
	 */
	boolean arrived;
	@Override
	public void update() 
	{
		float step = 0.05f;
		
		lightSprite.setAngle(lightSprite.angle - 0.5f);
		// Each frame closes 5% of the remaining distance: x 400 becomes 380, then 361, and so on.
		// The target is never reached exactly, so arrival uses a threshold.
		lightSprite.setPosLocal(lightSprite.pos.x + (0 - lightSprite.pos.x) * step, lightSprite.pos.y + (0 - lightSprite.pos.y) * step);
		
		babySprite.setPosLocal(babySprite.pos.x + (0 - babySprite.pos.x) * step, babySprite.pos.y + (babyOffsetY - babySprite.pos.y) * step);
		
		bannerSprite.setPosLocal(bannerSprite.pos.x + (0 - bannerSprite.pos.x) * step, bannerSprite.pos.y + (bannerOffsetY - bannerSprite.pos.y) * step);
		
		caption.setPosLocal(caption.pos.x + (0 - caption.pos.x) * step, caption.pos.y + (textOffsetY - caption.pos.y) * step);
		
		if(arrived == false)
		{
			// Only the light's x is tested. Starting from x 400, it drops below 100 after 28
			// frames; a start within 100 arrives on the first frame.
			float d = MathUtil.abs(lightSprite.pos.x);
			if(d < 100)
				arrived = true;
		}
		super.update();
	}
}
