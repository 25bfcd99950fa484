/*
 * Turns user drags on either player's seek bar into a seek on that player's static MediaPlayer.
 * Progress is in seconds, so it is stored in the activity's seekSeconds and multiplied by 1000 for
 * the seek. Changes not made by the user, such as the once-a-second update, are ignored.
 */
package com.zalvavik.ringtones;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // One listener serves both players: the favourites player owns its own seek bar.
        if (seekBar == PlayerActivityFavorite.seekBar) {
            if (PlayerActivityFavorite.mediaPlayer != null && fromUser) {

                PlayerActivityFavorite.seekSeconds = progress;

                PlayerActivityFavorite.mediaPlayer.seekTo(progress * 1000);
            }
            return;
        }
        // Any bar other than the favourites one, including PlayerActivity's, is handled as the
        // main player's.
        if (PlayerActivity.mediaPlayer == null || !fromUser) {
            return;
        }
        PlayerActivity.seekSeconds = progress;
        // For example, progress 42 seeks to 42000 ms, and later ticks read the position back from
        // there.
        PlayerActivity.mediaPlayer.seekTo(PlayerActivity.seekSeconds * 1000);
    }
}
