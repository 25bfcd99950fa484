/*
 * Opens a share chooser for one DownloadManager download once that download completes. The
 * activity registers an instance for download-complete broadcasts; onReceive drops other download
 * ids, unregisters itself on its own id, and sends the file's content uri with a read grant.
 */
package com.zalvavik.ringtones;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a player's song once its own download has landed, as a content uri that the receiving
 * app is allowed to read. It serves both players' share buttons.
 */
public final class ShareReceiver extends BroadcastReceiver {
    public final Activity activity;
    public final long download;

    public ShareReceiver(Activity activity, long download) {
        this.activity = activity;
        this.download = download;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast for another download, or with no id extra (read as -1), returns here and
        // leaves the receiver registered.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != download) return;
        activity.unregisterReceiver(this);
        Uri localFile = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(download);
        // Unregistering came first, so a download with no file ends the wait without any share.
        if (localFile == null) return;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/mp3");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, localFile);
        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }
}
