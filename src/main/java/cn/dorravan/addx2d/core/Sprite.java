/*
 * Base display object. Each sprite keeps a local transform, a colour, children and per-frame
 * functions, and subclasses paint themselves in drawSelf. update() turns local positions into
 * world positions parent-first, then runs functions and enabled children. draw() pushes
 * translation, rotation and scale on the GL matrix stack, draws itself and its visible children,
 * then pops, passing accumulated alpha down through a static field. Touches are forwarded from the
 * topmost child down, and tweens of one kind share a single running thread.
 */
package cn.dorravan.addx2d.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.EnumMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.net.tween.Tween;
import cn.dorravan.addx2d.net.tween.TweenKind;

/**
 * 精灵：场景里所有显示对象的基类，保管变换、子对象、颜色、缓动和逐帧行为。<br>
 * 坐标以像素为单位，原点在屏幕中心，Y轴向上；子对象的位置相对父对象。<br>
 * 精灵自己不画贴图，由NinePatch、Label、Label2、Overlay、ParticleEmitter等子类在drawSelf里画。<br>
 * 游戏循环线程更新，GL线程绘制，UI线程派发触摸，缓动线程移动精灵，所以子对象列表采用写时复制。
 */
public class Sprite {
	/** 开关，enabled默认为true */
	public static final class Switch {
		public boolean enabled = true;
	}

	/** 局部位置(相对父对象) */
	public final Anchor pos;
	/** 绝对位置，每次update刷新 */
	public final Anchor worldPos;
	public final Anchor scale = new Anchor(1, 1);
	/** 锚点比例，(0.5, 0.5)为居中 */
	public Anchor anchor;
	/** 角度(度) */
	public float angle;
	public float width, height;
	/** 构造时给出的尺寸(高度，文字为字号) */
	public float size;
	/** 深度 */
	public float z;
	public Color color = Color.white();
	public BlendMode blend;
	public boolean visible = true, enabled = true, active = true, released;
	public String tag;
	public Scene scene;
	public Sprite parent;
	/** 不在屏幕范围内时不绘制 */
	public final Switch drawRange = new Switch();
	/** 是否响应点在自身范围内的点击(按钮) */
	public final Switch touch = new Switch();
	public final CopyOnWriteArrayList<Sprite> children = new CopyOnWriteArrayList<Sprite>();
	public final CopyOnWriteArrayList<Function> functions = new CopyOnWriteArrayList<Function>();
	/** 贴图描述，没有贴图时为null */
	protected Node node;
	/**
	 * Holds at most one tween per kind; guarded by synchronizing on the map itself.
	 */
	private final EnumMap<TweenKind, Tween> tweens = new EnumMap<TweenKind, Tween>(TweenKind.class);
	/**
	 * Seconds left before visibleLater is applied; a value of 0 or below means nothing is pending.
	 */
	private float visibleDelay;
	private boolean visibleLater;

	/**
	 * @param w 宽度，为0时按贴图比例由高度得出
	 * @param h 高度
	 */
	public Sprite(Node node, float x, float y, float w, float h, Anchor anchor) {
		this.node = node;
		this.anchor = anchor;
		pos = new Anchor(x, y);
		worldPos = new Anchor(x, y);
		setSize(w, h);
	}

	/**
	 * @param imagePath Assets里的图片，""表示没有贴图
	 */
	public Sprite(String imagePath, float x, float y, float w, float h, float scaleX, float scaleY, Anchor anchor) {
		// A null or "" path gives a sprite with no Node, so setSize uses h for the width unless w
		// is given.
		this(imagePath == null || imagePath.equals("") ? null : new Node(imagePath, null, (String) null), x, y, w, h,
				anchor);
		setScale(scaleX, scaleY);
	}

	/** 高度为h，宽度为w(为0时按贴图第一帧的比例) */
	protected void setSize(float w, float h) {
		int[] f = node == null ? null : node.frame(0);
		size = height = h;
		// With w 0, the width follows the first frame's aspect: a 64x32 frame and h 50 give width
		// 100. Without a frame, or with a frame height of 0, the width equals h.
		width = w != 0 ? w : f == null || f[3] == 0 ? h : h * f[2] / f[3];
	}

	public void add(Sprite child) {
		// The child takes this sprite's scene, and setScene pushes it down the whole subtree.
		child.parent = this;
		child.setScene(scene);
		children.add(child);
	}

	public void remove(Sprite child) {
		children.remove(child);
		// The parent link is cleared only if it still points here, so removing a child that has
		// been moved elsewhere does not detach it from its new parent.
		if (child.parent == this) {
			child.parent = null;
		}
	}

	void setScene(Scene s) {
		scene = s;
		for (Sprite c : children) {
			c.setScene(s);
		}
	}

	/** 添加缓动并开始播放 */
	/** 同类缓动还在播放时不另开线程，由它换上新缓动的数据，从当前值重新开始 */
	public void addTween(Tween t) {
		synchronized (tweens) {
			// Holding the map lock while the running tween is checked keeps two callers from
			// starting two threads for the same kind.
			Tween playing = tweens.get(t.kind);
			if (playing != null) {
				synchronized (playing) {
					// A tween whose thread is still set takes the new data and restarts from
					// current values; otherwise the new tween replaces it and gets its own thread.
					if (playing.thread != null) {
						playing.cloneData(t);
						playing.initData();
						return;
					}
				}
			}
			tweens.put(t.kind, t);
		}
		t.initData();
		t.startThread();
	}

	public void addFunction(Function f) {
		f.target = this;
		functions.add(f);
	}

	/** 从父对象或场景中移除并销毁，子对象一并销毁 */
	public void destroy() {
		// The sprite is marked released and disabled first, so layers and parents skip it in
		// update even before its removal completes.
		released = true;
		enabled = false;
		if (parent != null) {
			parent.remove(this);
		} else if (scene != null) {
			scene.remove(this);
		}
		// The children list is copy-on-write, so each child removing itself from this sprite does
		// not disturb this loop.
		for (Sprite c : children) {
			c.destroy();
		}
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	/** 延迟seconds秒后设置可见性 */
	public void setVisible(boolean v, float seconds) {
		// Example: setVisible(true, 0.5) with a delta of 0.01 shows the sprite on the 50th update.
		// A delay of 0 or less is never applied.
		visibleLater = v;
		visibleDelay = seconds;
	}

	public void setEnable(boolean e) {
		enabled = e;
	}

	public void setPosLocal(float x, float y) {
		pos.x = x;
		pos.y = y;
	}

	public void setPosLocal(Anchor a) {
		setPosLocal(a.x, a.y);
	}

	public void setScale(float s) {
		setScale(s, s);
	}

	public void setScale(float x, float y) {
		scale.x = x;
		scale.y = y;
	}

	public void setAngle(float a) {
		angle = a;
	}

	public void setAlpha(float a) {
		color.alpha = a;
	}

	public void setColor(Color c) {
		// The colour is copied, so later changes to c do not reach this sprite.
		color = new Color(c.red, c.green, c.blue, c.alpha);
	}

	public void setColor(float r, float g, float b) {
		// Keeps the current alpha and replaces the colour object rather than editing it in place.
		color = new Color(r, g, b, color.alpha);
	}

	public void setMIXED(BlendMode mode) {
		blend = mode;
	}

	/** 显示前重新初始化(加载对象用) */
	public void initAObject() {
	}

	/**
	 * 逐帧更新：刷新绝对位置，处理延迟显示，运行逐帧行为，更新有效的子对象。
	 */
	public void update() {
		// The parent's worldPos is already current, because parents update before their enabled
		// children. Only positions add up; the parent's scale and angle are not applied.
		worldPos.x = parent == null ? pos.x : parent.worldPos.x + pos.x;
		worldPos.y = parent == null ? pos.y : parent.worldPos.y + pos.y;
		if (visibleDelay > 0) {
			visibleDelay -= FrameTimer.delta;
			if (visibleDelay <= 0) {
				setVisible(visibleLater);
			}
		}
		// Functions run before children, so a child sees any change a function made to this sprite
		// in the same update.
		for (Function f : functions) {
			f.update();
		}
		for (Sprite c : children) {
			if (c.enabled) {
				c.update();
			}
		}
	}

	/** 屏幕坐标(x, y)是否落在精灵范围内 */
	public boolean contains(float x, float y) {
		// The scale's sign is dropped so that mirrored sprites still have a positive box. The
		// angle is not used, so the box stays axis-aligned.
		float w = width * Math.abs(scale.x), h = height * Math.abs(scale.y);
		// Y grows upward, so an anchor y of 0 puts the top edge at worldPos.y. Example: worldPos
		// (0, 0), size 100x40 and anchor 0.5 give x -50..50 and y -20..20.
		float left = worldPos.x - anchor.x * w, top = worldPos.y + anchor.y * h;
		return x >= left && x <= left + w && y <= top && y >= top - h;
	}

	// ---- 绘制(GL线程) ----

	/** 当前相机位置，用于drawRange判断 */
	static float cameraX, cameraY;
	/** 父对象累计的透明度 */
	private static float alphaNow = 1;
	/**
	 * These buffers are shared by all sprites and only ever grow, so drawQuads must stay on the GL
	 * thread.
	 */
	private static FloatBuffer vertices, texCoords;

	public void draw(GL10 gl) {
		if (drawRange.enabled && width > 0 && height > 0) {
			// This is a loose radius. Width 100, height 50 and scale 1 give 150, so the sprite is
			// skipped only when its centre is more than halfWidth + 150 from the camera
			// horizontally, or more than halfHeight + 150 vertically.
			float r = (width + height) * Math.max(Math.abs(scale.x), Math.abs(scale.y));
			if (Math.abs(worldPos.x - cameraX) - r > Screen.halfWidth
					|| Math.abs(worldPos.y - cameraY) - r > Screen.halfHeight) {
				return;
			}
		}
		gl.glPushMatrix();
		// The local position is used because the parent's transform is already on the matrix
		// stack.
		gl.glTranslatef(pos.x, pos.y, z);
		gl.glRotatef(angle, 0, 0, 1);
		gl.glScalef(scale.x, scale.y, 1);
		// alphaNow is saved here and restored after the children, so siblings all start from the
		// same parent alpha.
		float a = alphaNow;
		drawSelf(gl);
		// Multiplied after drawSelf because drawQuads applies this sprite's own alpha itself;
		// children then inherit the product.
		alphaNow *= color.alpha;
		for (Sprite c : children) {
			if (c.visible) {
				c.draw(gl);
			}
		}
		alphaNow = a;
		gl.glPopMatrix();
	}

	/** 子类在这里画自己，此时已应用本精灵的变换 */
	protected void drawSelf(GL10 gl) {
	}

	/** 左边缘的局部X坐标(按锚点) */
	protected float left() {
		return -anchor.x * width;
	}

	/** 上边缘的局部Y坐标(按锚点) */
	protected float top() {
		return anchor.y * height;
	}

	/**
	 * 用本精灵的颜色、透明度和混合模式，一次画出若干四边形。
	 * 
	 * @param tex 贴图，null时画纯色
	 * @param q 每个四边形8个数：左、上、右、下，以及贴图坐标u0、v0、u1、v1(0~1，v向下)
	 * @param count 四边形个数
	 */
	protected final void drawQuads(GL10 gl, Texture tex, float[] q, int count, Color c) {
		if (count == 0) {
			return;
		}
		if (tex != null) {
			// A texture that cannot be bound draws nothing; there is no fall back to a solid
			// colour.
			if (!tex.bind(gl)) {
				return;
			}
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		} else {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		// Each quad needs 12 floats (six vertices of x and y), which is 48 bytes; nine quads need
		// 108 floats, or 432 bytes. The buffers are reallocated only when they are too small.
		if (vertices == null || vertices.capacity() < count * 12) {
			vertices = ByteBuffer.allocateDirect(count * 48).order(ByteOrder.nativeOrder()).asFloatBuffer();
			texCoords = ByteBuffer.allocateDirect(count * 48).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		vertices.clear();
		texCoords.clear();
		// q holds 8 numbers per quad, so i steps by 8 and stops at count * 8.
		for (int i = 0; i < count * 8; i += 8) {
			// two triangles: left-top, left-bottom, right-top, right-top, left-bottom, right-bottom
			vertices.put(new float[] { q[i], q[i + 1], q[i], q[i + 3], q[i + 2], q[i + 1], q[i + 2], q[i + 1], q[i],
					q[i + 3], q[i + 2], q[i + 3] });
			texCoords.put(new float[] { q[i + 4], q[i + 5], q[i + 4], q[i + 7], q[i + 6], q[i + 5], q[i + 6], q[i + 5],
					q[i + 4], q[i + 7], q[i + 6], q[i + 7] });
		}
		// Positions are reset to 0 after filling so that GL reads from the start of each buffer.
		vertices.position(0);
		texCoords.position(0);
		// Textures hold premultiplied pixels, so the colour is premultiplied too.
		float a = alphaNow * c.alpha;
		// Example: pure red with its own alpha 0.5 under a parent alpha of 1 is sent as (0.5, 0,
		// 0, 0.5).
		gl.glColor4f(c.red * a, c.green * a, c.blue * a, a);
		// Normal mode blends with ONE and ONE_MINUS_SRC_ALPHA. LIGHTADD_ALPHA uses ONE and ONE, so
		// the destination is kept and the sprite's colour is added on top.
		gl.glBlendFunc(GL10.GL_ONE, blend == BlendMode.LIGHTADD_ALPHA ? GL10.GL_ONE : GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		// Six vertices per quad, matching the two triangles written above.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, count * 6);
	}

	// ---- 输入(UI线程) ----

	public void onTouchDown(float x, float y, int id) {
		touchChildren(0, x, y, id);
	}

	public void onTouchMove(float x, float y, int id) {
		touchChildren(1, x, y, id);
	}

	public void onTouchUp(float x, float y, int id) {
		touchChildren(2, x, y, id);
	}

	/** 把触摸转给可见且有效的子对象，最上层的先收到 */
	private void touchChildren(int how, float x, float y, int id) {
		// The list is copied to an array so handlers may add or remove children while the touch is
		// passed on; the last child, drawn on top, goes first.
		Sprite[] list = children.toArray(new Sprite[0]);
		for (int i = list.length - 1; i >= 0; i--) {
			touch(list[i], how, x, y, id);
		}
	}

	/** @param how 0按下，1移动，2抬起 */
	static void touch(Sprite s, int how, float x, float y, int id) {
		// Invisible or disabled sprites get nothing, and neither do their children, because
		// forwarding happens inside the handlers.
		if (s.visible && s.enabled) {
			if (how == 0) {
				s.onTouchDown(x, y, id);
			} else if (how == 1) {
				s.onTouchMove(x, y, id);
			} else {
				s.onTouchUp(x, y, id);
			}
		}
	}

	/** 返回键，由场景交给最上层打开的弹窗 */
	public void onKeyBack() {
	}
}
