package cn.dorravan.addx2d.audio;

import android.media.SoundPool;

/**
 * Starts a freshly loaded sample and records it as loaded, so later plays go straight to the pool.
 */
final class SoundLoadListener implements SoundPool.OnLoadCompleteListener
{
	final int soundId;
	final boolean loop;
	final String path;

	SoundLoadListener(int soundId, boolean loop, String path)
	{
		this.soundId = soundId;
		this.loop = loop;
		this.path = path;
	}

	@Override
	public final void onLoadComplete(SoundPool pool, int sampleId, int status)
	{
		try
		{
			// A failed load (status other than 0) is not recorded, so a later play loads it again.
			if (status == 0)
			{
				int stream = pool.play(soundId, 1, 1, 1, loop ? -1 : 0, 1);
				SoundEffects.loadedIds.put(path, soundId);
				SoundEffects.playingStreams.put(path, stream);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Done outside the try, so a failed play still clears the pending mark.
		SoundEffects.pendingLoads.remove(path);
	}
}
