/*
 * Runs every job against both PlayerActivity and PlayerActivityFavorite, opened with a posicion
 * extra that indexes SongCatalog.songs. Media is faked through ShadowMediaPlayer with 187.5-second
 * songs. Downloads go through ShadowDownloadManager plus download-complete broadcasts that the
 * test sends itself, and contacts and media rows go through DeviceProvider. The players keep
 * mediaPlayer and seekSeconds in public static fields, which the test reads and writes by
 * reflection.
 */
package com.zalvavik.ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.niaa1pps.teluguringtones.R;

import data.SongCatalog;
import model.Song;
import storage.FavoritesStore;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Each job runs in both players. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Each test loops over both classes in this order, so state left by the first pass, such as
     * preferences or granted permissions, is seen by the second.
     */
    private static final List<Class<? extends Activity>> PLAYERS = List.of(PlayerActivity.class, PlayerActivityFavorite.class);
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers every catalog url with ShadowMediaPlayer as 187500 ms long and ready with no
     * preparation delay.
     */
    @Before
    public void deviceMedia() {
        for (Song song : SongCatalog.songs) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.url), new ShadowMediaPlayer.MediaInfo(187500, 0));
        }
    }

    private Activity open(Class<? extends Activity> player, int position) {
        return screen(player, position).get();
    }

    /**
     * posicion indexes SongCatalog.songs, so 1 opens the second song.
     */
    private ActivityController<? extends Activity> screen(Class<? extends Activity> player, int position) {
        return Robolectric.buildActivity(player, new Intent(app, player).putExtra("posicion", position)).setup();
    }

    /**
     * Reads a public static field; a missing field fails the test as an AssertionError instead of
     * a checked exception.
     */
    private static Object field(Class<?> player, String name) {
        try {
            return player.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static MediaPlayer mediaPlayer(Class<?> player) {
        return (MediaPlayer) field(player, "mediaPlayer");
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titulo)).getText().toString();
    }

    /**
     * Gives the resource id the drawable was created from, so icons compare as R.drawable ids.
     */
    private static int drawn(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Where downloads are expected to land: the title plus "audio.mp3" in the public Downloads
     * directory, so a song titled X gives Xaudio.mp3.
     */
    private static File download(Song song) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), song.title + "audio.mp3");
    }

    /**
     * Gives the latest request enqueued with the shadow DownloadManager, found at index count - 1.
     */
    private static ShadowDownloadManager.ShadowRequest lastDownload(Activity activity) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
    }

    /**
     * Advances the main looper's simulated clock and runs every task that falls due on the way;
     * idle(0) runs only what is due now.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void openAsksForMissingPermissionsAndPlaysTheSongAtPosicion() {
        // Only write-storage and read-contacts are granted, so any permission request must name
        // the others.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        for (Class<? extends Activity> player : PLAYERS) {
            Activity activity = open(player, 1);
            assertEquals(SongCatalog.songs.get(1).title, title(activity));
            // 187500 ms of media shows as a bar maximum of 187, in whole seconds.
            assertEquals(187, ((SeekBar) activity.findViewById(R.id.seekBar2)).getMax());
            assertTrue(mediaPlayer(player).isPlaying());
            assertEquals(R.drawable.recurso_3, drawn(activity.findViewById(R.id.play).getBackground()));
            // PlayerActivity asks for read-storage and write-contacts on open; the favourites
            // player asks for nothing.
            if (player == PlayerActivity.class) {
                assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS},
                        shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            } else {
                assertNull(shadowOf(activity).getLastRequestedPermission());
            }
        }
    }

    @Test
    public void pauseResumesFromSeekSecondsAndStepsStopAtTheCatalogEnds() {
        int last = SongCatalog.songs.size() - 1;
        for (Class<? extends Activity> player : PLAYERS) {
            Activity activity = open(player, 0);
            // Five seconds of play give seekSeconds a non-zero position to resume from.
            idle(5);
            MediaPlayer paused = mediaPlayer(player);
            activity.findViewById(R.id.play).performClick();
            assertEquals(R.drawable.nuevo_play, drawn(activity.findViewById(R.id.play).getBackground()));
            assertFalse(paused.isPlaying());
            // Resuming builds a new MediaPlayer. The paused one must reach END, meaning released,
            // and the new one must start at seekSeconds times 1000 ms.
            activity.findViewById(R.id.play).performClick();
            idle(0);
            assertNotSame(paused, mediaPlayer(player));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
            assertTrue(mediaPlayer(player).isPlaying());
            assertTrue((int) field(player, "seekSeconds") > 0);
            assertEquals((int) field(player, "seekSeconds") * 1000, mediaPlayer(player).getCurrentPosition());

            // back at the first song and next at the last song leave the title unchanged; only
            // steps inside the catalog change it.
            activity.findViewById(R.id.back).performClick();
            assertEquals(SongCatalog.songs.get(0).title, title(activity));
            activity.findViewById(R.id.next).performClick();
            assertEquals(SongCatalog.songs.get(1).title, title(activity));
            activity = open(player, last);
            activity.findViewById(R.id.next).performClick();
            assertEquals(SongCatalog.songs.get(last).title, title(activity));

            activity.findViewById(R.id.salir).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aSlowStreamBuffersWithoutHoldingTheScreen() {
        // Song 3 gets a 5000 ms preparation delay, and open must return in less simulated time, so
        // preparation cannot hold up opening the screen.
        Song song = SongCatalog.songs.get(3);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.url), new ShadowMediaPlayer.MediaInfo(187500, 5000));
        for (Class<? extends Activity> player : PLAYERS) {
            long start = SystemClock.uptimeMillis();
            Activity activity = open(player, 3);
            assertTrue(SystemClock.uptimeMillis() - start < 5000);
            assertEquals(song.title, title(activity));
            // Once the delay has passed, the prepared song must be playing.
            idle(5);
            assertTrue(mediaPlayer(player).isPlaying());
        }
    }

    @Test
    public void leavingReleasesThePlayerAndEndsTheUpdates() throws Exception {
        for (Class<? extends Activity> player : PLAYERS) {
            ActivityController<? extends Activity> screen = screen(player, 0);
            // Captured before teardown so its state can be checked after release.
            MediaPlayer left = mediaPlayer(player);
            screen.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
            // Planting 99 and idling two seconds catches any update task that outlived destroy,
            // since a live one would overwrite the value.
            player.getField("seekSeconds").setInt(null, 99);
            idle(2);
            assertEquals(99, field(player, "seekSeconds"));
        }
    }

    @Test
    public void barFollowsPlaybackAndOnlyAUsersDragSeeksItsOwnPlayer() {
        for (Class<? extends Activity> player : PLAYERS) {
            Class<? extends Activity> other = player == PlayerActivity.class ? PlayerActivityFavorite.class : PlayerActivity.class;
            Activity activity = open(player, 0);
            SeekBar bar = activity.findViewById(R.id.seekBar2);
            // 42000 ms of playback must show as progress 42 after one second of updates.
            shadowOf(mediaPlayer(player)).setCurrentPosition(42000);
            idle(1);
            assertEquals(42, bar.getProgress());

            Object otherSeconds = field(other, "seekSeconds");
            // fromUser true stands for a drag: the player seeks to 30 s, and the other class's
            // seekSeconds stays as it was.
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30, true);
            idle(0);
            assertEquals(30000, mediaPlayer(player).getCurrentPosition());
            assertEquals(otherSeconds, field(other, "seekSeconds"));

            // setProgress reaches the listener with fromUser false, which must not seek.
            bar.setProgress(60);
            idle(0);
            assertEquals(30000, mediaPlayer(player).getCurrentPosition());
        }
    }

    @Test
    public void downloadAndShare() {
        Song song = SongCatalog.songs.get(1);
        for (Class<? extends Activity> player : PLAYERS) {
            Activity activity = open(player, 1);
            activity.findViewById(R.id.descargar).performClick();
            assertEquals(Uri.parse(song.url), lastDownload(activity).getUri());
            assertEquals(download(song).getPath(), lastDownload(activity).getDestination().getPath());

            // Clearing first means the null check below shows that sharing waits for its own
            // download.
            shadowOf(activity).clearNextStartedActivities();
            activity.findViewById(R.id.shared).performClick();
            // Share enqueues its own download to the same destination before anything is shared.
            assertEquals(download(song).getPath(), lastDownload(activity).getDestination().getPath());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // The shadow download counts as done only once it is marked successful and announced
            // by broadcast; ShareReceiver then builds the chooser.
            lastDownload(activity).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            downloadEnded(lastDownload(activity).getId());
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals("audio/mp3", send.getType());
            // The stream must be exactly the uri DownloadManager gives for the finished download,
            // with the read grant set.
            assertEquals(activity.getSystemService(DownloadManager.class).getUriForDownloadedFile(lastDownload(activity).getId()),
                    send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    @Test
    public void setAsWithoutTheWriteSettingsGrantOpensTheSystemScreen() {
        grantPermissions();
        // MODE_ERRORED denies the write-settings app op for this uid and package, so setting a
        // sound must first send the user to the system screen.
        writeSettings(android.app.AppOpsManager.MODE_ERRORED);
        for (Class<? extends Activity> player : PLAYERS) {
            Activity activity = open(player, 1);
            activity.findViewById(R.id.definir).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, screen.intent.getAction());
            assertEquals(200, screen.requestCode);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    /**
     * With the grant, set-as downloads the missing song, opens the dialog and takes the choice; the
     * choice acts on its own download's end alone, which ends with status.
     */
    private Activity setAs(Class<? extends Activity> player, int choice, int status) throws Exception {
        grantPermissions();
        writeSettings(android.app.AppOpsManager.MODE_ALLOWED);
        Activity activity = open(player, 1);
        activity.findViewById(R.id.definir).performClick();
        // Pressing definir enqueues the song's download before the dialog is used.
        assertEquals(Uri.parse(SongCatalog.songs.get(1).url), lastDownload(activity).getUri());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set As", shadowOf(dialog).getTitle().toString());
        // Choices are by index: 0 for ringtone, 1 for notification and 2 for contact, as the
        // calling tests use them.
        shadowOf(dialog).clickOnItem(choice);
        File file = download(SongCatalog.songs.get(1));
        // The shadow download writes no file, so the test leaves the bytes the real download
        // would, {1, 2, 3}.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        int toasts = ShadowToast.shownToastCount();
        ShadowDownloadManager.ShadowRequest own = lastDownload(activity);
        own.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A completion for another id, own - 1, must trigger nothing: no toast and no activity for
        // result.
        downloadEnded(own.getId() - 1);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Status is set before the broadcast, so the player sees the final state when its own id
        // arrives.
        own.setStatus(status);
        downloadEnded(own.getId());
        return activity;
    }

    private void downloadEnded(long id) {
        // Sent app-wide like the system's own broadcast; the looper then idles so registered
        // receivers run before the caller checks.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
    }

    private void writeSettings(int mode) {
        // Sets the write-settings app op for this app's uid and package to the given mode.
        shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                mode);
    }

    @Test
    public void ringtoneAndNotificationBecomeTheWrittenMediaStoreRow() throws Exception {
        // The provider serves files from a fresh temp directory, and mounting it under
        // MediaStore.AUTHORITY makes the players' media inserts reach it.
        DeviceProvider.files = Files.createTempDirectory("media").toFile();
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        for (Class<? extends Activity> player : PLAYERS) {
            Activity activity = setAs(player, 0, DownloadManager.STATUS_SUCCESSFUL);
            Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
            // The ringtone uri must be a row under the external audio table: stripping the
            // trailing /id leaves EXTERNAL_CONTENT_URI.
            assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Uri.parse(ringtone.toString().replaceAll("/\\d+$", "")));
            // The row's file, named by that id inside DeviceProvider.files, must hold the
            // downloaded bytes.
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(DeviceProvider.files, ringtone.getLastPathSegment()).toPath()));
            assertEquals("Ringtone Set Successfully...", ShadowToast.getTextOfLatestToast());

            // A second pass choosing notification must insert another row and leave the ringtone
            // as it was.
            setAs(player, 1, DownloadManager.STATUS_SUCCESSFUL);
            Uri notification = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION);
            assertNotSame(ringtone, notification);
            assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Uri.parse(notification.toString().replaceAll("/\\d+$", "")));
            assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
            assertEquals("Notification Sound Set Successfully...", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aFailedDownloadSetsNothingAndIsNotWaitedForAgain() throws Exception {
        // This is choice 1 with a download that ends in failure.
        Activity activity = setAs(PlayerActivity.class, 1, DownloadManager.STATUS_FAILED);
        // Announcing the same id again as successful must do nothing, because the failed
        // completion already ended the wait.
        lastDownload(activity).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        downloadEnded(lastDownload(activity).getId());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        // Zero toasts across the whole test, the failure included.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void toContactPicksAContactAndGivesItTheDownloadedFile() throws Exception {
        // Contact queries now reach DeviceProvider, which answers every one with contact 7.
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        grantPermissions();
        for (Class<? extends Activity> player : PLAYERS) {
            Activity activity = setAs(player, 2, DownloadManager.STATUS_SUCCESSFUL);
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
            assertEquals(1, pick.requestCode);

            DeviceProvider.contactUpdate = null;
            // Returning contact 7 must write the downloaded file's absolute path as that contact's
            // custom ringtone.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
            assertEquals(download(SongCatalog.songs.get(1)).getAbsolutePath(),
                    DeviceProvider.contactUpdate.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            assertEquals("Song applied correctly........", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void favouriteTogglesPrefsRowAndIconAndIsShownOnReopen() {
        Song song = SongCatalog.songs.get(2);
        // preferencias and the favorites table are shared by both players; each pass ends
        // unfavourited, so the second pass starts clean.
        SharedPreferences prefs = app.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        for (Class<? extends Activity> player : PLAYERS) {
            ImageButton favorite = open(player, 2).findViewById(R.id.favorito);
            favorite.performClick();
            // A favourite is recorded twice: as a favorite_<id> key in preferences and as a row
            // with the song's id and title.
            assertTrue(prefs.contains("favorite_" + song.id));
            assertEquals(1, favouriteRows(song));
            assertEquals(R.drawable.ic_yes_favorite, drawn(favorite.getDrawable()));

            // A fresh screen must read the stored state to show the filled icon.
            favorite = open(player, 2).findViewById(R.id.favorito);
            assertEquals(R.drawable.ic_yes_favorite, drawn(favorite.getDrawable()));
            favorite.performClick();
            assertFalse(prefs.contains("favorite_" + song.id));
            assertEquals(0, favouriteRows(song));
            assertEquals(R.drawable.ic_favorite, drawn(favorite.getDrawable()));
        }
    }

    private long favouriteRows(Song song) {
        // Opens FavoritesStore on the same favorites.db the players write and counts the rows
        // matching both id and title.
        return DatabaseUtils.queryNumEntries(new FavoritesStore(app).getReadableDatabase(), "favorites",
                "id = ? AND title = ?", new String[]{String.valueOf(song.id), song.title});
    }
}
