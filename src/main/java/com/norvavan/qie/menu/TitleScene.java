/*
 * Title and lobby scene. The constructor builds the widgets with the lobby buttons and panels
 * hidden, and the first start downloads the save. After that, readSavedAndCsvFinish marks data as
 * loaded, starts the gift timer and refreshes the panels. The first touch after loading plays the
 * intro tweens. Later starts reattach the timer listener and go through gift bags or the sign-in
 * and activity prompts. The static flags outlive any one scene instance, so the intro, the auto
 * sign-in and the auto activity prompt each run at most once, unless other code resets them.
 * Lazily built windows are dropped in onDestroy and rebuilt on next use. onKeyBack sends the back
 * key to whichever window is open, before saving to the server or exiting.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.ConfirmDialog;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.MessageBox;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.audio.MusicPlayer;
import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Scene;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.DateUtil;
import cn.dorravan.addx2d.net.tween.EasingType;
import cn.dorravan.addx2d.net.tween.Tween;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;
import com.norvavan.qie.TimerManager;
import com.norvavan.qie.menu.content.ContentPanel;
import com.norvavan.qie.menu.content.ContentView;
import com.norvavan.qie.menu.content.ContentWindow;
import com.norvavan.qie.menu.item.ItemWindow;
import com.norvavan.qie.ui.shop.UpgradeEffect;
import com.norvavan.qie.ui.shop.ItemBagWindow;
import com.norvavan.qie.purchase.Purchase;
import com.norvavan.qie.sceneWar.LoadingSprite;

public final class TitleScene extends Scene {
	/**
	 * Set true once the sign-in window or the activity panel has opened itself. Being static, they
	 * survive new TitleScene instances.
	 */
	public static boolean signInShown = false;
	public static boolean activityShown = false;
	
	/**
	 * Cleared by the first touch after loading, so the intro tweens play only once.
	 */
	private static boolean introPlaying = true;
	/**
	 * Set by readSavedAndCsvFinish. Until then, onSceneStart downloads the save and touches do not
	 * start the intro.
	 */
	private static boolean dataLoaded = false;
	/**
	 * Assigned by each constructor, so it points at the newest scene; TimerButton compares
	 * Director's scene against it.
	 */
	public static TitleScene instance;
	
	public RankPanel rankPanel;
	public MailPanel mailPanel;
	public ActivityEntryButton activityPanel;
	
	public ContentWindow contentWindow;
	public ContentPanel contentPanel;
	public SaveWindow saveWindow;
	
	

	Label2 userIdLabel; 
	
	Label2 waitingLabel, versionLabel;
	NinePatch heroStar, logoImage;
	float heroStarX, heroStarY, logoY;
	/**
	 * While true, update turns heroStar a little each frame.
	 */
	boolean starSpinning;
	
	public Button shopButton, warButton, strengthenButton;
	public TimerButton timerButton;
	public PackagePanel packagePanel;
	public PlayerInfoPanel upgradePanel;
	public NoticePanel noticePanel;
	
	public MessageBox messageBox;
	
	public ConfirmDialog confirmWindow;

	public ItemWindow shopWindow;
	public ItemWindow itemWindow;
	public SignInWindow signInWindow;
	public ItemBagWindow bagWindow;
	public HelpDialog helpDialog;
	public ItemBagWindow upgradeWindow;
	public UpgradeEffect upgradeEffectWindow;
	public ActivityWindow activityWindow;
	public RewardDialog rewardDialog;
	
	/**
	 * Asks onSceneStart to replay a strengthen or package click, after which it is reset to None.
	 */
	public SceneAction pendingAction;
	
	public MainWindow mainWindow;
	
	public TitleScene() {
		instance = this;
		setLoadingSprite(new LoadingSprite());
		setBackgroundImage("images/bg_title.jpg");
		heroStarX = Screen.width * 0.25f;
		heroStarY = -Screen.height * 0.6f;
		heroStar = new NinePatch("images/stars/star_hero.png", heroStarX, heroStarY, Screen.height * 0.8f);
		add(heroStar);
		logoY = Screen.height * 0.1f;
		logoImage = new NinePatch("images/logo.png", 0, logoY, Screen.height * 0.6f);
		addUI(logoImage);
		shopButton = new ShopButton(this, new Node("images/items.png", "images/items.json", "btn_shop.png"), -Screen.width * 0.25f, -Screen.height * 0.3f, Screen.height * 0.25f);
		addUI(shopButton);
		// Hidden at construction, like the other lobby buttons and panels below.
		shopButton.setVisible(false);
		waitingLabel = new Label2(AppUtil.getStringFromR(R.string.waittingForServer), 0, -Screen.height * 0.4f, 0.04f * Screen.height, Color.white());
		add(waitingLabel);
		
		versionLabel = new Label2(AppUtil.getStringFromR(R.string.versionStr) + ":" + AppUtil.getVersionName(), 0, -Screen.height*0.45f, Screen.height*0.03f, new Color(1,1,1,0.5f));
		add(versionLabel);
		
		// War sits at x 0 and strengthen mirrors the shop's x, all three on the shop's y and size,
		// so moving or resizing shopButton moves the whole row.
		warButton = new WarButton(this, new Node("images/items.png", "images/items.json", "btn_war.png"), shopButton.pos.y, shopButton.size);
		addUI(warButton);
		warButton.setVisible(false);
		strengthenButton = new StrengthenButton(this, new Node("images/items.png", "images/items.json", "btn_strengthen.png"), -shopButton.pos.x, shopButton.pos.y,
				shopButton.size);
		addUI(strengthenButton);
		strengthenButton.setVisible(false);
		rankPanel = new RankPanel();
		addUI(rankPanel);
		rankPanel.setVisible(false);

		packagePanel = new PackagePanel(Screen.width * 0.28f, Screen.height * 0.4f);
		addUI(packagePanel);
		packagePanel.setVisible(false);
		
		upgradePanel = new PlayerInfoPanel(Screen.width * 0.43f, Screen.height * 0.4f);
		addUI(upgradePanel);
		upgradePanel.setVisible(false);
		
		mailPanel = new MailPanel();
		addUI(mailPanel);
		mailPanel.setVisible(false);
		
		noticePanel = new NoticePanel();
		addUI(noticePanel);
		noticePanel.setVisible(false);

		activityPanel = new ActivityEntryButton();
		addUI(activityPanel);
		activityPanel.setVisible(false);
		
		timerButton = new TimerButton(-Screen.width * 0.1f, Screen.height * 0.41f);
		addUI(timerButton);
		timerButton.setVisible(false);
		
		mainWindow = new MainWindow();
		addUI(mainWindow);
		// These windows start closed with out() and are opened with in(), as showContentView does.
		mainWindow.out();
		
		contentPanel = new ContentPanel();
		addUI(contentPanel);
		contentPanel.out();
		
		contentWindow = new ContentWindow();
		addUI(contentWindow);
		contentWindow.out();

		messageBox = new MessageBox(new Node("images/items.png", "images/items.json", "board.png"), Screen.width * 0.4f, Screen.height * 0.25f, Color.yellow());
		addUI(messageBox);
		messageBox.setSliced(Screen.height * 0.3f, 0.3f, 0.3f, 0.3f, 0.3f);
		messageBox.out();
	}

	// Opens the content window with the gift bag view
	static void showContentView(TitleScene scene) {
		scene.contentWindow.setContent(new ContentView());
		scene.contentWindow.in();
	}
	
	@Override
	protected void onPause() {
		Global.instance().saveData(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clearing the lazily built windows means their null checks, in getWindowConfirm,
		// ShopButton and checkSignIn, build fresh ones next time.
		upgradeWindow = null;
		upgradeEffectWindow = null;
		helpDialog = null;
		signInWindow = null;
		shopWindow = null;
		bagWindow = null;
		itemWindow = null;
		confirmWindow = null;
		activityWindow = null;
		
		// The reference is dropped only once the label has been released, so createUserIdText then
		// builds and adds a new one; an unreleased label is kept and reused.
		if (userIdLabel != null && userIdLabel.released) {
			userIdLabel = null;
		}
		
		super.onDestroy();
	}
	
	public void createUserIdText(){
		// Does nothing while the user id is empty; otherwise it creates the label once and later
		// only updates its text.
		if(!Global.getUserID().equals("")){
			if (userIdLabel == null) {
				userIdLabel = new Label2(AppUtil.getStringFromR(R.string.userId) + Global.getUserID(), -Screen.width * 0.49f, -Screen.height * 0.48f, Screen.height * 0.03f,
						new Color(1, 1, 1, 0.5f), new Anchor(0, 0.5f));
				add(userIdLabel);
			}
			else {
				userIdLabel.setText(AppUtil.getStringFromR(R.string.userId) + Global.getUserID());
			}
		}
	}
	
	public ConfirmDialog getWindowConfirm() {
		// Built on first request and then returned each time until onDestroy clears it.
		if (confirmWindow == null) {
			confirmWindow = new ConfirmDialog(new Node("images/items.png", "images/items.json", "board.png"), Screen.width * 0.5f, Screen.height * 0.4f);
			confirmWindow.setSliced(Screen.height * 0.3f, 0.3f, 0.3f, 0.3f, 0.3f);
			confirmWindow.setButtonConfirm(new Node("images/items.png", "images/items.json", "btn_bg_yellow.png"), Screen.height * 0.15f);
			confirmWindow.setButtonConfirmText(AppUtil.getStringFromR(R.string.confirm), new Color(0.5f, 0, 0));
			confirmWindow.setButtonCancel(new Node("images/items.png", "images/items.json", "btn_bg_yellow.png"), Screen.height * 0.15f);
			confirmWindow.setButtonCancelText(AppUtil.getStringFromR(R.string.cancel), new Color(0.8f, 0.3f, 0));
			addUI(confirmWindow);
		}
		return confirmWindow;
	}
	
	@Override
	public void onKeyBack() {
		// Checked in this order, the first open window wins and the base class handles the key. An
		// open sign-in window takes the key and does nothing with it.
		if (upgradeWindow != null && upgradeWindow.opened) {
			
			super.onKeyBack();
		}
		else if (saveWindow!= null && saveWindow.opened) {
			
			super.onKeyBack();
		}
		else if (itemWindow != null && itemWindow.opened){
			super.onKeyBack();
		}
		else if (helpDialog != null && helpDialog.opened){
			super.onKeyBack();
		}
		else if (signInWindow != null && signInWindow.opened){
			// the sign-in window swallows the back key
		} 
		else if (activityWindow != null && activityWindow.opened) {
			super.onKeyBack();
		}
		else if (bagWindow != null && bagWindow.opened) {
			super.onKeyBack();
		}
		else if (shopWindow != null && shopWindow.opened) {
			super.onKeyBack();
		}
		else if (!contentPanel.opened && !mainWindow.opened) {
			if (!Global.instance().savedOperation.savedDataStruct.hasSaveToServer && AppUtil.IsNetworkOK()) {
				if (saveWindow == null) {
					saveWindow = new SaveWindow();
					addUI(saveWindow);
				}
				saveWindow.scaleIn();
				Global.instance().savedOperation.saveToServer(new SaveCallback(this));
			}
			else {
				Purchase.exitGame();
			}
			super.onKeyBack();
		}
		else {
			super.onKeyBack();
		}
	}
	
	@Override
	public void onSceneStart() {
		super.onSceneStart();
		// On the first start the save is downloaded and readSavedAndCsvFinish sets dataLoaded; on
		// later starts the timer button takes the countdown back (a war's button had it) and pending
		// gift bags are shown before the sign-in flow.
		if (!dataLoaded) {
			Global.instance().downloadSaved();
		}
		else {
			timerButton.setTimerListen();
			if (!Global.instance().savedOperation.bagGiftsCount.equals("0")) {
				contentWindow.setContent(new ContentView());
				contentWindow.in();
			}
			else {
				windowSignInIn();
			}
		}
		createUserIdText();
		
		
		MusicPlayer.play(Global.lobbySoundPath, true);
		
		// Replays the requested click once, then resets the action; a null or None value replays
		// nothing.
		if (pendingAction == SceneAction.Upgrade) {
			strengthenButton.onClickUp();
		}
		else if (pendingAction == SceneAction.Package) {
			packagePanel.onClickUp();
		}
		pendingAction = SceneAction.None;
	}

	@Override
	public void onTouchUp(float x, float y, int id) {
		// While the message box is open, a touch only closes it and reaches neither the base class
		// nor the intro.
		if (messageBox.opened) {
			messageBox.out();
			return;
		}
		super.onTouchUp(x, y, id);
		if (dataLoaded) {
			// Hides the start labels, fades the logo with IntroCallback, and scales and moves the
			// star with HeroMoveCallback. The flag is cleared at once, so more touches during the
			// tweens do not restart them.
			if (introPlaying){
				waitingLabel.setVisible(false);
				versionLabel.setVisible(false);
				Tween.alpha(0, logoImage, 0.3f, 0f, new IntroCallback(this));
				Tween.scale(0, heroStar, 0.5f, 0.8f, 0.8f, EasingType.CubicInOut);
				Tween.move(0, heroStar, 0.5f, 0f, 0.15f * Screen.height, EasingType.CubicInOut, new HeroMoveCallback(this));
				introPlaying = false;
			}
		}
	}

	public void readSavedAndCsvFinish(boolean downloadFinish) {
		// Only the first call starts the app-wide timer and loads the prices.
		if (!dataLoaded) {
			TimerManager.instance().start();// 程序启动计时
			Purchase.initPrices();
			
			boolean useLocal = Global.instance().useLocalArchive;// 读取本地数据
			if (false) {
				messageBox.show(AppUtil.getStringFromR(R.string.offlineWillNorSaveData));
			}
		}
		// Everything from here runs on each call, so a repeat call re-syncs the timer button and
		// refreshes the panels again.
		dataLoaded = true;
		timerButton.setTimerListen();
		rankPanel.refresh();
		packagePanel.refresh();
		upgradePanel.refresh();
		// Pulses the package panel when any bag is waiting: a count of 1 starts the animation and
		// 0 leaves it still.
		if (Global.instance().savedOperation.getAllBagsCount() > 0) {
			packagePanel.startScaleAnim();
		}
		// The touch-to-start prompt appears either way; a failed download only puts the failure
		// text in front of it.
		if (downloadFinish) {
			waitingLabel.setText(AppUtil.getStringFromR(R.string.touchToStart));
		}
		else {
			waitingLabel.setText(AppUtil.getStringFromR(R.string.downloadCsvFailed) + ", " + AppUtil.getStringFromR(R.string.touchToStart));
		}
	}

	@Override
	public void update() {
		super.update();
		if (starSpinning) {
			// Each update call turns the star by 0.1 in the decreasing direction, so its speed
			// follows the frame rate.
			heroStar.setAngle(heroStar.angle - 0.1f);
		}
	}
	
	public void versionTest() {
		// Only an installed version code lower than the one in versionData raises the system
		// dialog; an equal or higher one shows nothing.
		if (AppUtil.getVersionCode() < Global.versionData.apkVersionCode) {
			AppUtil.showSystemConfirmDialog(Global.versionData.alertTitle, Global.versionData.alertContent,
					new UpdateConfirmCallback(this));
		}
	}
	
	public void windowActivityIn() {
		// The panel opens itself only the first time, and only with network. After that it just
		// pulses, and with no network before that first open nothing happens.
		if (activityShown) {
			activityPanel.startScaleAnim();
		}
		else {
			if (AppUtil.IsNetworkOK()) {
				activityPanel.onClickUp();
				activityShown = true;
			}
		}
	}

	public void windowSignInIn() {
		// Without network the sign-in step is skipped and the activity entry is handled as in
		// windowActivityIn.
		if (!AppUtil.IsNetworkOK()) {
			if (activityShown) {
				activityPanel.startScaleAnim();
			}
			else {
				if (AppUtil.IsNetworkOK()) {
					activityPanel.onClickUp();
					activityShown = true;
				}
			}
		}
		else if (Global.signKey == null) {
			DateUtil.getDateFromNetwork(new DateCallback(this));
		}
		else {
			checkSignIn(Global.signKey);
		}
	}
	
	void checkSignIn(String key) {
		if (AppUtil.IsNetworkOK()) {
			// The window opens only if the saved sign-in days do not contain the key and it has
			// not opened itself before. Otherwise the activity entry takes over: a key already
			// signed in leads straight to the activity panel.
			if (!Global.instance().savedOperation.hasSignInDays.contains(key) && !signInShown) {
				// Built on first use and kept until onDestroy clears it.
				if (signInWindow == null) {
					signInWindow = new SignInWindow();
					addUI(signInWindow);
				}
				signInWindow.in();
				signInShown = true;
			}
			else {
				if (activityShown) {
					activityPanel.startScaleAnim();
				}
				else {
					if (AppUtil.IsNetworkOK()) {
						activityPanel.onClickUp();
						activityShown = true;
					}
				}
			}
		}
	}
}
