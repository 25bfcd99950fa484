package com.zalvavik.ringtones;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress from ProgressUpdater also fires this with fromUser false. Skipping those
        // calls stops the player from seeking every second.
        if (PlayerActivityFavorite.mediaPlayer != null && fromUser) {

            PlayerActivityFavorite.seekSeconds = progress;

            // Seconds to milliseconds, so 45 becomes 45000.
            PlayerActivityFavorite.mediaPlayer.seekTo(progress * 1000);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
