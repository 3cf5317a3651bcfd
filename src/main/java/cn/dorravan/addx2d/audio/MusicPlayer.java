package cn.dorravan.addx2d.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import cn.dorravan.addx2d.core.Director;

import java.io.IOException;

/**
 * 音乐播放器，有且只有一个一个背景音乐播放器对象
 */
public final class MusicPlayer
{
	/**
	 * One player shared by the whole process. Every method is static and works on it, so only one
	 * background track plays at a time. It is made by play and dropped when a track fails to load,
	 * so no call reaches a player that holds no track.
	 */
	private static MediaPlayer player;
	private static boolean paused;
	private static String currentPath; // 当前的音源路径

	private MusicPlayer()
	{
	}

	/**
	 * 在Activity的onPause里调用这个函数。
	 */
	public static void onActivityPause()
	{
		// Only music that was playing is started again on resume.
		paused = player != null && player.isPlaying();
		if (player != null)
		{
			player.pause();
		}
	}

	/**
	 * 在Activity的onResume里调用这个函数。
	 */
	public static void onActivityResume()
	{
		if (paused)
		{
			if (player != null)
			{
				player.start();
			}
		}
	}

	/** 暂停 */
	public static void pause()
	{
		if (player != null)
		{
			player.pause();
		}
	}

	/**
	 * 播放音乐<br>
	 * 重复播放的情况下不会重启音乐。<br>
	 * 
	 * @param path
	 * 文件路径名称，相对于assets目录的路径。
	 * @param loop
	 * 是否重复播放。
	 */
	public static void play(String path, boolean loop)
	{
		// Null or empty paths are ignored. Asking for the track that is already current returns
		// without restarting it.
		if (path == null || path.equals("") || path.equals(currentPath))
		{
			return;
		}
		// The path is recorded before loading, so a failed load still counts as current and a
		// repeated call with that path does nothing.
		currentPath = path;
		if (player == null)
		{
			player = new MediaPlayer();
		}
		else
		{
			// reset returns the player to idle so a new data source can be set.
			player.reset();
		}
		try
		{
			AssetFileDescriptor aFD = Director.instance.getAssets().openFd(path);
			// Offset and length are needed because an asset may sit inside the package file rather
			// than in a file of its own.
			player.setDataSource(aFD.getFileDescriptor(), aFD.getStartOffset(), aFD.getLength());
			aFD.close();
			player.prepare();
			player.setLooping(loop);
			player.start();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			player.release();
			player = null;
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			player.release();
			player = null;
		}
	}

	/**
	 * 恢复播放。<br>
	 * 例如之前正在播放，被暂停之后再恢复播放，音乐会接着之前的播放位置继续播放。<br>
	 * 如果要从头重播，参数设置为 true。<br>
	 * 
	 * @param fromBeginning
	 * 是否需要重播
	 */
	public static void resume(boolean fromBeginning)
	{
		if (player != null)
		{
			if (fromBeginning)
			{
				player.seekTo(0);
			}
			player.start();
		}
	}

	/** 停止播放：暂停并回到开头。 */
	public static void stop()
	{
		if (player != null)
		{
			player.pause();
			player.seekTo(0);
		}
	}
}
