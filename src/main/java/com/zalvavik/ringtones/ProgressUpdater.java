/*
 * Copies the static player's position, in whole seconds, into PlayerActivityFavorite.seekSeconds
 * and the seek bar, then reposts itself every 1000 ms until the handler's callbacks are removed.
 */
package com.zalvavik.ringtones;

import android.media.MediaPlayer;
import android.os.Handler;

// Moves the seek bar to the current playback position once a second.
public final class ProgressUpdater implements Runnable {

    public final Handler handler;

    public ProgressUpdater(Handler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        MediaPlayer player = PlayerActivityFavorite.mediaPlayer;
        if (player != null)
        {
            PlayerActivityFavorite.seekSeconds = player.getCurrentPosition()/1000;
            PlayerActivityFavorite.seekBar.setProgress(PlayerActivityFavorite.seekSeconds);
        }
        handler.postDelayed(this, 1000);
    }

}
