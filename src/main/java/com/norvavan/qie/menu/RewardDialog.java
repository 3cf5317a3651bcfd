/*
 * Builds one reusable popup that shows an activity and, depending on its condition, state and
 * reward type, lets the player claim it by entering another player's ID, by paying diamonds, or by
 * going to the shop. The constructor creates every widget once, either hidden or blank. setContent
 * then moves, relabels, shows or hides each widget for the given ActivityInfo and attaches a fresh
 * listener to the shared claim button. Those listeners call giveRewards, which credits the items
 * and saves. setContent must run before the popup is shown.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.BlendMode;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.InputField;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.Popup;
import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.util2.DateUtil;
import cn.dorravan.addx2d.util2.LineCoefficients;
import cn.dorravan.addx2d.util2.MathUtil;
import cn.dorravan.addx2d.util2.TipPopup;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;

import java.util.ArrayList;

public final class RewardDialog extends Popup {

	private NinePatch titleImage;
	
	/**
	 * Package-visible so that PlayerIdCheckClick and PlayerIdCheckCallback can read the typed ID;
	 * it is capped at 16 characters.
	 */
	InputField inputField;
	
	private Label2 descriptionLabel;
	
	/**
	 * One button is reused by every layout, so setContent replaces its text, position and listener
	 * whenever it shows it.
	 */
	private Button claimButton;
	
	/**
	 * The gift icon is a child of this glow, so moving the glow moves both.
	 */
	private NinePatch lightGlow;
	
	/**
	 * Slot i uses the i-th file name in the constructor and the reward count at content.data[i +
	 * 7].
	 */
	private NinePatch[] itemIcons = new NinePatch[6];

	private Label2[] itemCounts = new Label2[6];
	
	private Label2 oldPriceLabel;
	
	private NinePatch oldDiamondIcon;
	
	private Label2 oldPriceValueLabel;
	
	private Label2 newPriceLabel;
	
	private NinePatch newDiamondIcon;

	private Label2 newPriceValueLabel;
	
	private NinePatch timeIcon;
	
	/**
	 * A child of timeIcon, so hiding timeIcon also hides the countdown.
	 */
	private Label countdownLabel;

	public RewardDialog() {
		super(new Node("images/items.png", "images/items.json", "btn_bg_yellow.png"), Screen.width * 0.7f, Screen.height * 0.8f);

		setSliced(Screen.height * 0.2f, 0.3f, 0.3f, 0.3f, 0.3f);
		
		titleImage = new NinePatch(new Node("images/items.png", "images/items.json", "tex_youhuixiangxi.png"), 0, height * 0.40f, height * 0.085f);
		add(titleImage);
		
		add(new RewardDialogCloseButton(this, new Node("images/items.png", "images/items.json", "btn_close.png"), width * 0.44f, height * 0.40f, height * 0.15f));
		
		lightGlow = new NinePatch(new Node("images/items.png", "images/items.json", "light.png"), width * -0.30f, height * 0.05f, height * 0.6f);
		add(lightGlow);
		lightGlow.add(new NinePatch(new Node("images/items.png", "images/items.json", "icon_bag_gift.png"), 0, 0, lightGlow.height * 0.4f));
		lightGlow.setAngle(15);
		lightGlow.setMIXED(BlendMode.LIGHTADD_ALPHA);
		
		descriptionLabel = new Label2("", 0, 0, height * 0.05f, new Color(0.5f, 0, 0), new Anchor(0, 0.5f));
		add(descriptionLabel);
		
		String[] itemFileNames = new String[]{ 
				"icon_putongzidan.png", 
				"icon_ranshaodan.png", 
				"icon_huojiandan_2.png", 
				"icon_hedan.png", 
				"icon_bingshuang.png", 
				"icon_hudun.png" 
		};
		// Every icon starts hidden, so no slot appears until setContent picks the non-zero
		// rewards.
		for (int i = 0; i < itemIcons.length; i ++) {
			itemIcons[i] = new NinePatch(new Node("images/items.png", "images/items.json", itemFileNames[i]), 0, 0, height * 0.1f);
			add(itemIcons[i]);
			itemCounts[i] = new Label2("", itemIcons[i].width, 0, height * 0.06f, new Color(0.8f, 0, 0));
			itemIcons[i].add(itemCounts[i]);
			itemIcons[i].setVisible(false);
		}
		
		inputField = new InputField(new Node("images/items.png", "images/items.json", "input_bg.png"), width * -0.12f, -height * 0.27f, width * 0.5f, height * 0.15f);
		add(inputField);
		inputField.setMaxLength(16);
		
		claimButton = new Button(new Node("images/items.png", "images/items.json", "btn_bg_blue.png"), 0, inputField.pos.y, height * 0.4f, height * 0.18f);
		add(claimButton);
		claimButton.setText(AppUtil.getStringFromR(R.string.lingqu));
		
		// The [n] placeholder becomes eight spaces; the diamond icon and value label are then
		// added as children of this label.
		String content = AppUtil.getStringFromR(R.string.oldPrice).replace("[n]", "        ");
		oldPriceLabel = new Label2(content, -width * 0.15f, -height * 0.15f, new Color(0.5f, 0, 0));
		add(oldPriceLabel);
		
		oldDiamondIcon = new NinePatch(new Node("images/items.png", "images/items.json", "icon_diamond.png"), oldPriceLabel.size * 4.5f, 0, height * 0.07f);
		oldPriceLabel.add(oldDiamondIcon);
		
		oldPriceValueLabel = new Label2("", oldPriceLabel.width * 0.6f, 0, Color.red());
		oldPriceLabel.add(oldPriceValueLabel);
		
		// A thin red bar, 1.7 times the label's width and 5% of its height, drawn as a child over
		// the old-price label.
		NinePatch brokenLine = new NinePatch("", oldPriceLabel.size * 2.0f, 0, oldPriceLabel.width * 1.7f, oldPriceLabel.height * 0.05f);
		brokenLine.setColor(Color.red());
		oldPriceLabel.add(brokenLine);
		
		content = AppUtil.getStringFromR(R.string.newPrice).replace("[n]", "        ");
		newPriceLabel = new Label2(content, width * 0.15f, oldPriceLabel.pos.y, new Color(0.5f, 0, 0));
		add(newPriceLabel);
		
		// Uses the old icon's height so that both diamond icons match.
		newDiamondIcon = new NinePatch(new Node("images/items.png", "images/items.json", "icon_diamond.png"), newPriceLabel.size * 4.5f, 0, oldDiamondIcon.height);
		newPriceLabel.add(newDiamondIcon);
		
		newPriceValueLabel = new Label2("", newPriceLabel.width * 0.6f, 0, Color.red());
		newPriceLabel.add(newPriceValueLabel);
		
		timeIcon = new NinePatch(new Node("images/items.png", "images/items.json", "tex_julitianshu.png"), 0, -height * 0.35f, height * 0.08f);
		add(timeIcon);
		
		countdownLabel = new Label("fonts/font.png", timeIcon.width * 0.32f, 0, timeIcon.height);
		timeIcon.add(countdownLabel);
	}

	// Grants every non-zero reward of the activity and shows one staggered tip per item
	static void giveRewards(ActivityInfo content) {
		// Each tip that is shown shifts the next by 0.8. For example, with bullet1, bullet3 and
		// prop2 non-zero, the tips get shifts 0, 0.8 and 1.6.
		float xShift = 0;
		// Counts are compared as strings, so only the exact text "0" is skipped.
		if (!content.bullet1Count.equals("0")) {
			Global.instance().savedOperation.addBullet1Count(content.bullet1Count);
			TipPopup.show(xShift, new Node("images/items.png", "images/items.json", 
					"icon_putongzidan.png"), Screen.height * 0.15f, "+" + content.bullet1Count);
			xShift += 0.8f;
		}
		if (!content.bullet2Count.equals("0")) {
			Global.instance().savedOperation.addBullet2Count(content.bullet2Count);
			TipPopup.show(xShift, new Node("images/items.png", "images/items.json", 
					"icon_ranshaodan.png"), Screen.height * 0.15f, "+" + content.bullet2Count);
			xShift += 0.8f;
		}
		if (!content.bullet3Count.equals("0")) {
			Global.instance().savedOperation.addBullet3Count(content.bullet3Count);
			TipPopup.show(xShift, new Node("images/items.png", "images/items.json", 
					"icon_huojiandan.png"), Screen.height * 0.15f, "+" + content.bullet3Count);
			xShift += 0.8f;
		}
		if (!content.prop1Count.equals("0")) {
			Global.instance().savedOperation.addProp1Count(content.prop1Count);
			TipPopup.show(xShift, new Node("images/items.png", "images/items.json", 
					"icon_hedan.png"), Screen.height * 0.15f, "+" + content.prop1Count);
			xShift += 0.8f;
		}
		if (!content.prop2Count.equals("0")) {
			Global.instance().savedOperation.addProp2Count(content.prop2Count);
			TipPopup.show(xShift, new Node("images/items.png", "images/items.json", 
					"icon_bingshuang.png"), Screen.height * 0.15f, "+" + content.prop2Count);
			xShift += 0.8f;
		}
		if (!content.prop3Count.equals("0")) {
			Global.instance().savedOperation.addProp3Count(content.prop3Count);
			TipPopup.show(xShift, new Node("images/items.png", "images/items.json", 
					"icon_hudun.png"), Screen.height * 0.15f, "+" + content.prop3Count);
		}
		
		// Saves with both saveData flag values once all six grants are applied.
		Global.instance().saveData(true);
		Global.instance().saveData(false);
	}

	/**
	 * Returns exactly one position per non-zero reward in data[7..12], so setContent's running
	 * index never passes the end; zero rewards give an empty array. Up to three items form one row
	 * at 0.10 height. More items fill a top row of three at 0.12 height and then a row 0.13 height
	 * lower, so five items give three slots on top and two below. Columns sit at -0.12, 0.06 and
	 * 0.24 of the width.
	 */
	private Anchor[] buildSlotPositions(ActivityInfo content) {
		int itemCount = 0;
		for (int i = 0; i < 6; i ++) {
			String itemNum = content.data[i + 7];
			if (!itemNum.equals("0")) {
				itemCount ++;
			}
		}
		
		Anchor[] slots = new Anchor[itemCount];
		if (itemCount <= 3) {
			for (int i = 0; i < itemCount; i ++) {
				slots[i] = new Anchor(-width * 0.12f + i * width * 0.18f, height * 0.10f);
			}
		} else {
			int index = 0;
			for (int j = 0; j < 2; j ++) {
				for (int i = 0; i < 3; i ++) {
					// Four or five items leave the trailing grid cells unused.
					if (index < itemCount) {
						slots[index] = new Anchor(-width * 0.12f + i * width * 0.18f, height * 0.12f - j * height * 0.13f);
						index ++;
					}
				}
			}
		}
		
		return slots;
	}
	
	@Override
	public void onKeyBack() {
		// Unlike HelpDialog, the back key only closes this popup; nothing is resumed.
		super.onKeyBack();
		out();
	}
	
	/**
	 * The same instance serves every activity, and widgets keep whatever the previous call left.
	 * Each branch must therefore set the visibility of every widget it relies on. InputId is
	 * checked first, regardless of state; otherwise NotYetDue shows a countdown and RightTime
	 * shows the claim or shop action.
	 */
	public void setContent(ActivityInfo content) {
		descriptionLabel.setText(content.description);
		
		// Default start position for descriptions of 26 or more characters.
		float x = -width * 0.40f;
		float y = height * 0.28f;
		// Shorter descriptions start further right, interpolated linearly by length
		if (content.description.length() < 26) {
			LineCoefficients p = MathUtil.getKB(12, -width * 0.2f, 30, -width * 0.4f);
			// If getKB gives the line through (12, -0.2w) and (30, -0.4w), a 21-character
			// description starts at -0.3w and a 25-character one near -0.344w, while 26 characters
			// or more use -0.4w.
			x = p.a * content.description.length() + p.b;
		}
		descriptionLabel.setPosLocal(x, y);
		
		// InputId ignores state and reward type and always shows the items, the ID field and the
		// claim button.
		if (content.condition == ActivityCondition.InputId) {
			titleImage.setPosLocal(0, height * 0.40f);
			lightGlow.setPosLocal(-width * 0.30f, height * 0.05f);
			
			// Slots are handed out in item-kind order, so the first non-zero reward takes the
			// first slot.
			Anchor[] slots = buildSlotPositions(content);
			int index = 0;
			for (int i = 0; i < 6; i ++) {
				String itemNum = content.data[i + 7];
				if (!itemNum.equals("0")) {
					itemIcons[i].setVisible(true);
					itemIcons[i].setPosLocal(slots[index]);
					itemCounts[i].setText(content.data[i + 7]);
					index ++;
				} else {
					itemIcons[i].setVisible(false);
				}
			}
			
			oldPriceLabel.setVisible(false);
			newPriceLabel.setVisible(false);
			
			inputField.setVisible(true);
			
			claimButton.setVisible(true);
			claimButton.setText(AppUtil.getStringFromR(R.string.lingqu));
			claimButton.setPosLocal(width * 0.28f, inputField.pos.y);
			claimButton.setClickUpListener(new PlayerIdCheckClick(this, content));
			
			// PlayerIdCheckClick rejects any input equal to this same prompt string.
			inputField.setDefaultText(AppUtil.getStringFromR(R.string.inputOtherPlayerId), inputField.height * 0.35f, new Color(0.6f, 0.6f, 0.6f));
			
			timeIcon.setVisible(false);
		} else if (content.state == ActivityState.NotYetDue) {
			
			// Stays 0 when the condition is neither DaysLimit nor WeekLoop.
			int countdownDays = 0;
			if (content.condition == ActivityCondition.DaysLimit) {
				// DateUtil computes the difference between the start date and the current date,
				// parsing each with its own format.
				countdownDays = DateUtil.subTwoDays(content.startDate, Global.dateFormatSlash, Global.currentDate, Global.dateFormat);
			} else if (content.condition == ActivityCondition.WeekLoop) {
				// Count the days until the next weekday listed in the activity
				int currWeekday = DateUtil.getWeekDay(Global.currentDate, Global.dateFormat);
				// Day numbers are compared as strings against 1 to 7. The bar is escaped because
				// split takes a regular expression.
				String[] weekdayList = content.weekDays.split("\\|");
				ArrayList<String> weekdays = new ArrayList<String>();
				for (int i = 0; i < weekdayList.length; i ++) {
					weekdays.add(weekdayList[i]);
				}
				
				boolean arriveNextDueDate = false;
				int daysAhead = 0;
				int nextWeekday = currWeekday;
				// The count starts from tomorrow. From day 6 with the list 1|3, it steps to 7 (1
				// day, not listed), then wraps to 1 (2 days, listed), giving 2. With the list 6
				// alone, it gives 7. The list must contain a number from 1 to 7, or the loop never
				// ends.
				while (!arriveNextDueDate) {
					nextWeekday ++;
					if (nextWeekday > 7) {
						nextWeekday = 1;
					}
					daysAhead ++;
					if (weekdays.contains("" + nextWeekday)) {
						arriveNextDueDate = true;
						countdownDays = daysAhead;
					}
				}
			}
			
			// Pending item offers show the items, both prices and the countdown, but no claim
			// button.
			if (content.rewardType == RewardType.AwardItems) {
				titleImage.setPosLocal(0, height * 0.40f);
				lightGlow.setPosLocal(-width * 0.30f, height * 0.05f);
				
				Anchor[] slots = buildSlotPositions(content);
				int index = 0;
				for (int i = 0; i < 6; i ++) {
					String itemNum = content.data[i + 7];
					if (!itemNum.equals("0")) {
						itemIcons[i].setVisible(true);
						itemIcons[i].setPosLocal(slots[index]);
						itemCounts[i].setText(content.data[i + 7]);
						index ++;
					} else {
						itemIcons[i].setVisible(false);
					}
				}
				
				oldPriceLabel.setVisible(true);
				newPriceLabel.setVisible(true);
				oldPriceValueLabel.setText(content.oldPrice);
				newPriceValueLabel.setText(content.newPrice);
				
				inputField.setVisible(false);
				
				claimButton.setVisible(false);
				
				timeIcon.setVisible(true);
				// The texture is reset because the RightTime layout swaps in a different image.
				timeIcon.setJsonData(new Node("images/items.png", "images/items.json", "tex_julitianshu.png"));
				timeIcon.setPosLocal(0, -height * 0.35f);
				countdownLabel.setVisible(true);
				countdownLabel.setText("" + countdownDays);
			} else {
				// Pending shop or drop offers show only the text, the glow and the countdown.
				titleImage.setPosLocal(0, height * 0.40f);
				
				descriptionLabel.setPosLocal(x, height * 0.25f);
				
				lightGlow.setPosLocal(0, -height * 0.03f);
				
				for (int i = 0; i < itemIcons.length; i ++) {
					itemIcons[i].setVisible(false);
				}
				
				oldPriceLabel.setVisible(false);
				newPriceLabel.setVisible(false);
				
				inputField.setVisible(false);
				
				claimButton.setVisible(false);
				
				timeIcon.setVisible(true);
				timeIcon.setJsonData(new Node("images/items.png", "images/items.json", "tex_julitianshu.png"));
				timeIcon.setPosLocal(0, -height * 0.30f);
				countdownLabel.setVisible(true);
				countdownLabel.setText("" + countdownDays);
			}
		} else if (content.state == ActivityState.RightTime) {
			if (content.rewardType == RewardType.AwardItems) {
				titleImage.setPosLocal(0, height * 0.40f);
				lightGlow.setPosLocal(-width * 0.30f, height * 0.05f);
				
				Anchor[] slots = buildSlotPositions(content);
				int index = 0;
				for (int i = 0; i < 6; i ++) {
					String itemNum = content.data[i + 7];
					if (!itemNum.equals("0")) {
						itemIcons[i].setVisible(true);
						itemIcons[i].setPosLocal(slots[index]);
						itemCounts[i].setText(content.data[i + 7]);
						index ++;
					} else {
						itemIcons[i].setVisible(false);
					}
				}
				
				oldPriceLabel.setVisible(true);
				newPriceLabel.setVisible(true);
				oldPriceValueLabel.setText(content.oldPrice);
				newPriceValueLabel.setText(content.newPrice);
				
				inputField.setVisible(false);
				
				timeIcon.setVisible(false);
				
				claimButton.setVisible(true);
				claimButton.setText(AppUtil.getStringFromR(R.string.lingqu));
				claimButton.setPosLocal(0, -height * 0.3f);
				// Claiming pays in diamonds through DiamondRewardClick, which reads the price from
				// data[14].
				claimButton.setClickUpListener(new DiamondRewardClick(this, content));
			} else {
				titleImage.setPosLocal(0, height * 0.40f);
				
				for (int i = 0; i < itemIcons.length; i ++) {
					itemIcons[i].setVisible(false);
				}
				
				oldPriceLabel.setVisible(false);
				newPriceLabel.setVisible(false);
				
				inputField.setVisible(false);
				
				timeIcon.setVisible(true);
				// Shows the running-activity image in place of the countdown.
				timeIcon.setJsonData(new Node("images/items.png", "images/items.json", "tex_dangqianhuodongzhengzai.png"));
				
				countdownLabel.setVisible(false);
				
				// ShopScale sends the player to the shop; DropScale has no button.
				if (content.rewardType == RewardType.ShopScale) {
					lightGlow.setPosLocal(0, height * 0.08f);
					timeIcon.setPosLocal(0, -height * 0.15f);
					
					claimButton.setVisible(true);
					claimButton.setText(AppUtil.getStringFromR(R.string.gotoShop));
					claimButton.setPosLocal(0, -height * 0.30f);
					claimButton.setClickUpListener(new GoShopClick(this));
				} else if (content.rewardType == RewardType.DropScale) {
					descriptionLabel.setPosLocal(x, height * 0.25f);
					lightGlow.setPosLocal(0, -height * 0.03f);
					timeIcon.setPosLocal(0, -height * 0.30f);
					
					claimButton.setVisible(false);
				}
			}
		}
	}
	
}
