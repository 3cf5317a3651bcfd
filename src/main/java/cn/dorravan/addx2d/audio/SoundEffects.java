/*
 * Plays short sound effects from assets through one SoundPool that is made on first use and shared
 * by every static call. The first play of a path opens the asset, marks the path pending and
 * registers a SoundLoadListener under the sample id that load returns. The pool's single load
 * callback hands each completion to that listener, which plays the sample and records its id and
 * stream. Later plays of a loaded path play the cached sample at once and keep the newest stream
 * id, which stop uses; calls for a path still loading are dropped.
 */
package cn.dorravan.addx2d.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.dorravan.addx2d.core.Director;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/** 音效播放器类 */
public final class SoundEffects
{
	private static SoundPool soundPool;
	/**
	 * Sample id for each path whose load succeeded; only SoundLoadListener fills it.
	 */
	static HashMap<String, Integer> loadedIds = new HashMap<String, Integer>();
	/**
	 * Newest stream id per path: a second play of the same path overwrites the first, so stop
	 * reaches only the latest stream.
	 */
	static HashMap<String, Integer> playingStreams = new HashMap<String, Integer>();
	/**
	 * Paths whose load has started but not finished, so one file is never loaded twice at once.
	 */
	static ArrayList<String> pendingLoads = new ArrayList<String>();
	/** The listener of each load in flight, by sample id. */
	static HashMap<Integer, SoundLoadListener> loadListeners = new HashMap<Integer, SoundLoadListener>();

	private SoundEffects() {}

	/**
	 * 播放音效
	 * 
	 * @param path
	 * 音效文件路径（相对于assets/文件夹）
	 */
	public static void play(String path)
	{
		play(path, false);
	}

	/**
	 * 播放音效
	 * 
	 * @param path
	 * 音效文件路径（相对于assets/文件夹）
	 * @param loop
	 * 是否循环播放
	 */
	public static void play(String path, boolean loop)
	{
		if (path == null || path.equals(""))
		{
			return;
		}
		if (soundPool == null)
		{
			// At most 10 streams play together; the last argument is the source quality.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			// SoundPool holds a single listener: it hands each completed load to that load's own.
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
			{
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status)
				{
					SoundLoadListener listener = loadListeners.remove(sampleId);
					if (listener != null)
					{
						listener.onLoadComplete(pool, sampleId, status);
					}
				}
			});
		}
		try
		{
			// A call for a path still loading is ignored, loop flag included; the sound plays
			// once, with the first call's flag, when loading ends.
			if (!pendingLoads.contains(path))
			{
				if (!loadedIds.containsKey(path))
				{
					// Added before openFd; the IOException handler removes it again, so a failed
					// open does not block later attempts.
					pendingLoads.add(path);
					AssetFileDescriptor aFD = Director.instance.getAssets().openFd(path);
					int id = soundPool.load(aFD.getFileDescriptor(), aFD.getStartOffset(), aFD.getLength(), 0);
					loadListeners.put(id, new SoundLoadListener(id, loop, path));
					aFD.close();
				}
				else
				{
					// Full left and right volume, priority 1, loop count -1 (forever) or 0 (once),
					// normal rate.
					int stream = soundPool.play(loadedIds.get(path), 1, 1, 1, loop ? -1 : 0, 1);
					playingStreams.put(path, stream);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			pendingLoads.remove(path);
		}
	}

	/**
	 * 停止播放音效。
	 * 
	 * @param path
	 * 音效文件路径（相对于assets/文件夹）
	 */
	public static void stop(String path)
	{
		// Only paths whose load finished have a stream, so stop before loading ends does not
		// cancel the playback that follows.
		if (loadedIds.containsKey(path))
		{
			soundPool.stop(playingStreams.get(path));
		}
	}
}
