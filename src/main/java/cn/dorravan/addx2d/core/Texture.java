/*
 * A texture whose size is known at once from the image header, while its pixels are uploaded
 * lazily on the GL thread. Asset textures are shared per path through get(), and bitmap textures
 * come from the caller. release() may run on any thread: it queues the GL id, and the next bind()
 * on the GL thread deletes every queued id before binding.
 */
package cn.dorravan.addx2d.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.util2.AppUtil;

/**
 * 贴图：图片尺寸在创建时读出(只读图片头)，像素在GL线程第一次绑定时才上传。
 */
public final class Texture {
	/**
	 * One Texture per asset path; read and filled only inside the synchronized get().
	 */
	static final HashMap<String, Texture> cache = new HashMap<String, Texture>();
	/** 等待在GL线程删除的贴图 */
	static final ArrayList<Integer> released = new ArrayList<Integer>();
	/** 图片的像素尺寸，图片不存在时为0 */
	public int width, height;
	final String path;
	Bitmap bitmap;
	int id;

	private Texture(String path) {
		this.path = path;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the header is decoded, so no pixel memory is used until bind().
		opts.inJustDecodeBounds = true;
		try {
			InputStream is = Director.instance.getAssets().open(path);
			BitmapFactory.decodeStream(is, null, opts);
			is.close();
			// Negative sizes from a failed decode are clamped to 0, and an exception leaves both
			// at 0. A width of 0 marks the texture as unusable.
			width = Math.max(opts.outWidth, 0);
			height = Math.max(opts.outHeight, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 文字等运行时生成的贴图 */
	public Texture(Bitmap b) {
		path = null;
		bitmap = b;
		width = b.getWidth();
		height = b.getHeight();
	}

	/** Assets里的图片，同一路径共用一张贴图 */
	public static synchronized Texture get(String path) {
		Texture t = cache.get(path);
		if (t == null) {
			t = new Texture(path);
			cache.put(path, t);
		}
		return t;
	}

	/**
	 * 绑定贴图，第一次调用时上传像素(只能在GL线程调用)。
	 * 
	 * @return 没有图片时为false
	 */
	public boolean bind(GL10 gl) {
		synchronized (released) {
			// Queued deletions run here because bind() is the call made on the GL thread.
			for (int dead : released) {
				gl.glDeleteTextures(1, new int[] { dead }, 0);
			}
			released.clear();
		}
		if (id == 0) {
			if (width == 0) {
				return false;
			}
			Bitmap b = bitmap != null ? bitmap : AppUtil.getBitmapFromAssets(path);
			if (b == null) {
				// Width is set to 0 so that later binds return false at once instead of loading
				// again.
				width = 0;
				return false;
			}
			// GL ES 1.x needs power-of-two sides; frames are kept as fractions of the image, so
			// scaling the whole image keeps them right.
			b = AppUtil.getBitmapPowerOf2(b);
			// Converted to ARGB_8888 so that every pixel is 4 bytes, matching the buffer size and
			// the RGBA unsigned-byte upload.
			if (b.getConfig() != Bitmap.Config.ARGB_8888) {
				b = b.copy(Bitmap.Config.ARGB_8888, false);
			}
			ByteBuffer buf = ByteBuffer.allocateDirect(b.getWidth() * b.getHeight() * 4).order(ByteOrder.nativeOrder());
			b.copyPixelsToBuffer(buf);
			buf.position(0);
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			id = ids[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, b.getWidth(), b.getHeight(), 0, GL10.GL_RGBA,
					GL10.GL_UNSIGNED_BYTE, buf);
			// The bitmap is recycled after upload, so a texture built from a Bitmap cannot be
			// uploaded a second time.
			b.recycle();
			bitmap = null;
		} else {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		}
		return true;
	}

	/** 释放贴图，可在任意线程调用，下次在GL线程绑定贴图时删除 */
	public void release() {
		synchronized (released) {
			// Width becomes 0 inside the same lock, so from then on bind() returns false and
			// Node.frame() returns null.
			if (id != 0) {
				released.add(id);
			}
			id = 0;
			width = 0;
		}
	}
}
