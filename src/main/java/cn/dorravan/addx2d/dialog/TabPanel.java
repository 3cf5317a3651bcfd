/*
 * Keeps named pages in registration order, each with a tab button, a set of cells and a title
 * node. Registering a page makes its button switch to it. Switching shows and enables only the
 * current page's cells, sets every button's frame, and loads that page's title into one shared
 * NinePatch when one exists.
 */
package cn.dorravan.addx2d.dialog;

import java.util.LinkedHashMap;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Sprite;

/**
 * 分页窗口：每页有一个页签按钮、一组格子和一张标题图，点页签切换。
 */
public class TabPanel extends Popup {
	/** 一页：标题图、页签按钮和格子 */
	static final class Tab {
		final Node title;
		final Button button;
		final Sprite[] cells;

		Tab(Node title, Button button, Sprite[] cells) {
			this.title = title;
			this.button = button;
			this.cells = cells;
		}
	}

	/**
	 * A LinkedHashMap keeps the order pages were added; registering the same name again replaces
	 * its Tab.
	 */
	final LinkedHashMap<String, Tab> tabs = new LinkedHashMap<String, Tab>();
	NinePatch title;
	String current;

	public TabPanel(Node node, float width, float height) {
		super(node, width, height);
	}

	/** 标题图片 */
	public void setTitleText(Node node, float x, float y, float size) {
		// The first call creates and adds the title; later calls reuse it, so the panel never
		// holds two titles.
		if (title == null) {
			title = new NinePatch(node, x, y, size);
			add(title);
		} else {
			title.setPosLocal(x, y);
			title.setJsonData(node, size);
		}
	}

	/**
	 * 登记一页(页签和格子已由调用者添加)。第一页成为当前页。
	 */
	public void setContent(final String name, Node titleNode, Button tab, Sprite[] cells, int index, boolean enabled) {
		tabs.put(name, new Tab(titleNode, tab, cells));
		// The anonymous listener captures name, which is why the parameter is final.
		tab.setClickUpListener(new ClickListener() {
			@Override
			public void onClick() {
				setTabCurr(name);
			}
		});
		// Re-applies the current page after each registration, so the first page stays selected
		// and the cells of newly added pages are hidden.
		setTabCurr(current == null ? name : current);
	}

	/** 切换到名为name的页，没有这一页时不变 */
	public void setTabCurr(String name) {
		if (!tabs.containsKey(name)) {
			return;
		}
		current = name;
		for (String key : tabs.keySet()) {
			Tab tab = tabs.get(key);
			boolean on = key.equals(name);
			for (Sprite cell : tab.cells) {
				cell.setVisible(on);
				cell.setEnable(on);
			}
			// frame 0 marks the selected tab
			tab.button.setFrameIndex(on ? 0 : 1);
			if (on && title != null) {
				// If setTitleText has not been called yet, no title is shown until a switch
				// happens after it is called.
				title.setJsonData(tab.title);
			}
		}
	}
}
