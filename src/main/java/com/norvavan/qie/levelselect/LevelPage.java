/*
 * One screen-sized page of level select, holding up to eight LevelButtons in two rows of four. It
 * takes level numbers from the scene's shared levelIndex counter, so pages must be built in order
 * after that counter is reset. Levels with a saved record are open with their stars; later ones
 * are locked. Each page also adds a page-indicator dot to the scene and eases that dot's scale
 * toward pointScale every frame.
 */
package com.norvavan.qie.levelselect;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.Global;
import com.norvavan.qie.data.GameLevel;

public final class LevelPage extends NinePatch {

	public float pointScale = 1;
	public NinePatch pagePoint;
	Label2 levelLabel;
	
	public LevelPage(float pagex, float pagey, int pageCount, int pageIndex) {
		super("", pagex, pagey, Screen.width, Screen.height);
		drawRange.enabled = false;
		float dh = Screen.height*0.32f;
		float dw = Screen.width*0.15f;
		// Columns start at -halfWidth+dw and step by dx, so the fourth lands at halfWidth-dw,
		// centering the grid horizontally.
		float dx = (Screen.width-dw*2)/3;
		// The second row sits Screen.height - 2*dh below the first.
		float dy = (Screen.height-dh*2)/1;
		float yy = Screen.halfHeight-dh;
		// 每页两行，每行最多四个关卡
		for (int j=0;j<2;j++){
			float xx = -Screen.halfWidth+dw;
			for (int i=0;i<4;i++){
				// Stops placing buttons once every level is used, so the last page may hold fewer
				// than eight.
				if (LevelSelectScene.current.levelIndex<LevelSelection.instance().levelCount){
					LevelButton level = new LevelButton(LevelSelectScene.current.levelIndex+1,xx,yy);
					level.index = LevelSelectScene.current.levelIndex;
					add(level);
					xx += dx;
					
					boolean open;
					int starCount;
					// A level is open only if the saved list already has an entry at its index.
					if (LevelSelectScene.current.levelIndex<Global.instance().savedOperation.getLevels().size()) {
						GameLevel g = Global.instance().savedOperation.getLevels().get(LevelSelectScene.current.levelIndex);
						starCount = g.stars;
						open = true;
					} else {
						open = false;
						starCount = 0;
					}
					level.setOpen(open, starCount);
					
					LevelSelectScene.current.levelIndex++;
				}
			}
			yy -= dy;
		}
		float pw = Screen.width*0.04f;
		// Dots are centered as a row; with 4 pages and pw = 0.04w they land at -0.06w, -0.02w,
		// 0.02w and 0.06w.
		float px = -Screen.halfWidth+(Screen.width-pw*(pageCount-1))*0.5f+pw*pageIndex;
		pagePoint = new NinePatch(new Node("images/items.png", "images/items.json", "point_page.png"), px, -Screen.height*0.42f, Screen.height*0.06f);
		// Added to the scene rather than the page, so the dot does not scroll with the page.
		LevelSelectScene.current.addUI(pagePoint);
		// The title comes from column 10 of the page's first level row; an empty cell means no
		// title label.
		String title = Global.instance().levelsCsv.getDataByIndex(pageIndex*8+1, 10);
		if (!title.equals("")) {
			levelLabel = new Label2(title,0,Screen.height*0.44f,Screen.height*0.05f,Color.blue());
			add(levelLabel);
		}
	}
	public final void setPointScale(float s) {
		pointScale=s;
	}
	@Override
	public final void update() {
		float oldScale = pagePoint.scale.x;
		// Moves 20% of the remaining gap each frame, e.g. 0.5 to 1 goes 0.6, 0.68, and so on.
		float newScale = oldScale + (pointScale - oldScale) * 0.2f;
		pagePoint.setScale(newScale);
		super.update();
	}
}
