/*
 * Provides a single translucent cyan ring at a fixed screen position for the war scene. create
 * builds it once, adds it to WarScene's UI and returns the same instance until onSceneStop clears
 * it. create needs WarScene.instance to be set.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.Global;

public final class Halo extends NinePatch
{
	public float mapScale;
	static Halo instance;
	
	private Halo()
	{
		super(new Node("images/space.png", "images/space.json","quan.png"), Screen.width * 0.41f, Screen.height * 0.35f, Screen.height * 0.28f);
		
		setColor(0, 0.8f, 0.8f);
		setAlpha(0.5f);
		
		// Maps world units onto 55% of the ring's height: a height of 280 and a worldSize of 2000
		// give 0.077.
		mapScale = height * 0.55f / Global.worldSize;
	}
	
	public static Halo create()
	{
		if(instance == null)
		{
			instance = new Halo();
			WarScene.instance.addUI(instance);
		}
		return instance;
	}
	
	public void onSceneStop()
	{
		instance = null;
	}
}
