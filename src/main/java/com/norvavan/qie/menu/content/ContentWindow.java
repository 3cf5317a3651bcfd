/*
 * Gift popup that hosts one ContentView at a time. setContent destroys the previous view, links
 * the new one back to this window and adds it. close() is reached from the close button, the back
 * key or a claim; it hides the window and opens sign-in.
 */
package com.norvavan.qie.menu.content;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.Popup;

import com.norvavan.qie.menu.TitleScene;

/**
 * 礼包窗口：显示一个礼包的内容。关闭后进入签到。
 */
public final class ContentWindow extends Popup {
	ContentView view;

	public ContentWindow() {
		super(new Node("images/items.png", "images/items.json", "window.png"), Screen.width * 0.6f, Screen.height * 0.75f);
		setSliced(Screen.height * 0.4f, 0.3f, 0.3f, 0.5f, 0.3f);
		add(new NinePatch(new Node("images/items.png", "images/items.json", "tex_gongxini.png"), 0, height * 0.4f, height * 0.08f));
		add(new com.norvavan.qie.Button(width * 0.44f, height * 0.4f, height * 0.14f) {
			@Override
			public void onClickUp() {
				close();
			}
		});
	}

	public void setContent(ContentView v) {
		if (view != null) {
			view.destroy();
		}
		view = v;
		v.window = this;
		add(v);
	}

	/** 关闭窗口，接着进入签到 */
	public void close() {
		out();
		TitleScene.instance.windowSignInIn();
	}

	@Override
	public void onKeyBack() {
		super.onKeyBack();
		close();
	}
}
