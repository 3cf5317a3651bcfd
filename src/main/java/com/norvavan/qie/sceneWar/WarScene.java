/*
 * Runs the battle scene. The constructor publishes the static instance and builds the war setup,
 * HUD, pause panel and game-over panel. onSceneStart resets flags, has BattleManager build the
 * scenery and hero, starts the music and creates a hidden message box. Each frame, BattleManager
 * updates before the UI. onSceneStop clears the lazily built dialogs, saves and destroys
 * BattleManager. When dragEnabled is on, touch drags pan the camera within the world bounds.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.audio.MusicPlayer;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Scene;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.ConfirmDialog;
import cn.dorravan.addx2d.dialog.MessageBox;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;
import com.norvavan.qie.MainActivity;
import com.norvavan.qie.levelselect.LevelSelectScene;
import com.norvavan.qie.menu.HelpDialog;
import com.norvavan.qie.menu.SceneAction;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.menu.content.ContentPanel;
import com.norvavan.qie.menu.content.ContentWindow;
import com.norvavan.qie.menu.item.ItemWindow;
import com.norvavan.qie.sceneWar.gameOver.GameOverScreen;

public final class WarScene extends Scene
{
	public WarHud hud;
	public PausePanel pausePanel;
	
	/**
	 * Only assigned externally; nothing in this class reads it.
	 */
	public String pendingTip;
	
	public ConfirmDialog windowConfirm;
	public ItemWindow shopPanel;
	public ContentPanel contentPanel;
	public ContentWindow contentWindow;
	
	public static WarScene instance;
	
	/**
	 * Makes sure only one scene change happens per visit.
	 */
	boolean exiting;
	
	public Halo halo;
	
	public GameOverScreen gameOverPanel;
	
	public MessageBox messageBox;
	
	public WarScene() 
	{
		// Set first, so everything built below can already reach this scene through
		// WarScene.instance.
		instance = this;
		new WarSetup();
		hud = new WarHud();
		pausePanel = new PausePanel();
		addUI(pausePanel);
		
		gameOverPanel = new GameOverScreen();
		addUI(gameOverPanel);
	}
	
	@Override
	public void onSceneStart()
	{		
		// Cleared on every start so the leave methods work again after returning; dragging starts
		// off.
		exiting = false;
		dragEnabled = false;
		
		pausePanel.out();
		gameOverPanel.out();
		// Halo.create adds the ring to this scene's UI, which needs instance already set.
		halo = Halo.create();
		BattleManager.instance().createScenery();
		BattleManager.instance().createZhuxingAndNBomb();
		BattleManager.instance().createHero();
		hud.createUI();
		// startWar runs only after the scenery, hero and HUD exist.
		BattleManager.instance().startWar();
		
		MusicPlayer.play(Global.warSoundPath, true);
		MusicPlayer.resume(true);
		
		Global.getHasShowHelpInWar();
		// the in-war help dialog is switched off
		if(1 == 0)
		{
			if(hud.helpDialog == null)
			{
				hud.helpDialog = new HelpDialog();
				addUI(hud.helpDialog);
			}
			hud.helpDialog.moveIn();
			Global.setHasShowHelpInWar(true);
			BattleManager.instance().gamePause();
		}
		
		// A new message box is made on every start and begins hidden.
		messageBox = new MessageBox(new Node("images/items.png","images/items.json","board.png"),Screen.width*0.4f, Screen.height*0.25f, Color.yellow());
		messageBox.setSliced(Screen.height*0.30f, 0.3f, 0.3f, 0.3f, 0.3f);
		addUI(messageBox);
		messageBox.out();
	}
	
	/**
	 * Pauses the battle, then asks whether to shop; the answer goes to ShopConfirmListener or
	 * ShopCancelListener.
	 */
	public void dialogConfirmIn()
	{
		BattleManager.instance().gamePause();
		getWindowConfirm().show(AppUtil.getStringFromR(R.string.doYouWantToShopping), new ShopConfirmListener(this), new ShopCancelListener(this));
	}
	
	@Override
	protected void onSceneStop()
	{
		super.onSceneStop();
		
		// Dropping these references makes getWindowConfirm and openShop build fresh dialogs on the
		// next visit.
		contentPanel = null;
		contentWindow = null;
		shopPanel = null;
		windowConfirm = null;
		
		halo.onSceneStop();
		// Values are handed back before the save and BattleManager is destroyed only after it, in
		// that order.
		BattleManager.instance().giveBackGameValue();
		Global.instance().saveData(true);
		BattleManager.instance().destroy();		
	}
	
	@Override
	protected void onScenePause()
	{
		// Pausing saves with false, while stopping the scene saves with true, and also stops
		// mainStar's jingbao.
		Global.instance().saveData(false);
		BattleManager.instance().mainStar.stopJingbao();
		super.onScenePause();
	}
	
	public void gotoUpgrade() 
	{
		// Only the first of gotoUpgrade, gotoPackage or exitWar switches scene; later calls do
		// nothing until onSceneStart clears exiting.
		if(!exiting)
		{
			// The pending action is stored before the switch, while TitleScene is still inactive.
			TitleScene.instance.pendingAction = SceneAction.Upgrade;
			MainActivity.director.setScene(TitleScene.instance);
			exiting = true;
		}
	}
	public void gotoPackage() {
		if(!exiting)
		{
			TitleScene.instance.pendingAction = SceneAction.Package;
			MainActivity.director.setScene(TitleScene.instance);
			exiting = true;
		}
	}
	public void exitWar() {
		if(!exiting)
		{
			MainActivity.director.setScene(LevelSelectScene.current);
			exiting = true;
		}
	}
	
	@Override
	public void onKeyBack() 
	{
		// Back is ignored while the confirm dialog is open. With a content window, shop or content
		// panel open, only the base handling runs; otherwise the pause panel is also opened if it
		// is not already open.
		if(windowConfirm==null || !windowConfirm.opened)
		{
			if(contentWindow != null && contentWindow.opened)
			{
				super.onKeyBack();
			}
			else if(shopPanel != null && shopPanel.opened)
			{
				super.onKeyBack();
			}
			else if(contentPanel != null && contentPanel.opened)
			{
				super.onKeyBack();
			}
			else
			{
				super.onKeyBack();
				if(!WarScene.instance.pausePanel.opened)
				{
					WarScene.instance.pausePanel.in();
				}
			}
		}
	}
	
	public ConfirmDialog getWindowConfirm()
	{
		// The dialog is built and added to the UI once per visit, because onSceneStop resets it to
		// null.
		if(windowConfirm == null)
		{
			windowConfirm = new ConfirmDialog(new Node("images/items.png","images/items.json","board.png"), Screen.width*0.5f, Screen.height*0.4f);
			windowConfirm.setSliced(Screen.height*0.30f, 0.3f, 0.3f, 0.3f, 0.3f);
			windowConfirm.setButtonConfirm(new Node("images/items.png","images/items.json","btn_bg_yellow.png"), Screen.height*0.15f);
			windowConfirm.setButtonConfirmText(AppUtil.getStringFromR(R.string.confirm), new Color(0.5f, 0, 0));
			windowConfirm.setButtonCancel(new Node("images/items.png","images/items.json","btn_bg_yellow.png"), Screen.height*0.15f);
			windowConfirm.setButtonCancelText(AppUtil.getStringFromR(R.string.cancel), new Color(0.8f, 0.3f, 0));
			addUI(windowConfirm);
		}
		
		return windowConfirm; 
	}
	
	public void openShop(String itemType)
	{
		// The first call creates the shop and adds it; later calls bring the existing panel to the
		// top layer before showing it on the requested tab.
		if(shopPanel == null)
		{
			shopPanel = new ItemWindow();
			addUI(shopPanel);
		}
		else
		{
			setUILayerTop(shopPanel);
		}
		shopPanel.in();
		shopPanel.setTabCurr(itemType);
	}
	
	public boolean dragEnabled;
	int touchId;
	float touchX,touchY;
	
	@Override
	public void update() 
	{
		// Battle logic advances before the UI updates in the same frame.
		BattleManager.instance().update();
		super.update();
	}
	
	@Override
	public void onTouchDown(float posX, float posY, int id) 
	{
		// Reset on every touch, so a move from a finger that did not start a drag is ignored.
		touchId = -1;
		
		if(dragEnabled && !Director.instance.ready)
		{
			touchX = posX;
			touchY = posY;
			touchId = id;
		}
		super.onTouchDown(posX, posY, id);
	}
	
	@Override 
	public void onTouchMove(float posX, float posY, int id) 
	{
		if(dragEnabled && !Director.instance.ready)
		{
			if(touchId == id)
			{
				// The offset is the old position minus the new one, so the camera moves against
				// the finger: dragging 30 to the right moves the view x by -30.
				float offsetX = touchX - posX;
				float offsetY = touchY - posY;
						
				touchX = posX;
				touchY = posY;
				
				// These are the new camera centre. The checks below keep it at least half a screen
				// inside ±worldSize: with worldSize 2000 and halfWidth 400, x stays between -1600
				// and 1600.
				float x = Director.instance.renderer.x() + offsetX;
				float y = Director.instance.renderer.y() + offsetY;
				
				// keep the camera inside the world bounds
				if(x < -Global.worldSize + Screen.halfWidth)
					x = -Global.worldSize + Screen.halfWidth;
				if(x > Global.worldSize - Screen.halfWidth)
					x = Global.worldSize - Screen.halfWidth;
				if(y < -Global.worldSize + Screen.halfHeight)
					y = -Global.worldSize + Screen.halfHeight;
				if(y > Global.worldSize - Screen.halfHeight)
					y = Global.worldSize - Screen.halfHeight;
				
				Director.instance.renderer.setPos(x, y);
			}
		}
		super.onTouchMove(posX, posY, id);
	}
}
