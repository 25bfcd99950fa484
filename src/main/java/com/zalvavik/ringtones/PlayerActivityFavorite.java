/*
 * Plays the songs of SongCatalog.songs one at a time, starting at the index given in the
 * "posicion" extra, with back, next, play/stop, seek, download, share, set-as and favorite
 * controls. Every track change goes through startPlayback, which releases the previous
 * MediaPlayer, builds a new one for the song at position and starts it from seekSeconds once
 * asynchronous preparation completes. onCreate must assign the views before it calls
 * startPlayback, because startPlayback writes to titleView and the favorite check reads the
 * currentSong it sets. Downloading, set-as and the contact branch of onActivityResult all derive
 * the same Downloads file name from the song's title and format.
 */
package com.zalvavik.ringtones;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;

import com.niaa1pps.teluguringtones.R;

import g.g_2;

import app.ringtone.RingtoneDownloadClickListener;
import data.SongCatalog;
import model.Song;
import storage.FavoritesStore;

import java.io.File;

/**
 * Plays songs from SongCatalog.songs by index. The player, seek position and views are static
 * so that ProgressUpdater and SeekBarListener can reach them without a reference to the activity.
 */
public class PlayerActivityFavorite extends g_2 {

    /**
     * Its background switches to the play drawable when a press stops playback, and to recurso_3
     * once a prepared track starts.
     */
    public static ImageButton playButton;

    /**
     * ProgressUpdater reads this field every second, and startPlayback and onDestroy replace it
     * with a new instance, so code should read the field each time rather than hold an older
     * player.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Index into SongCatalog.songs. onCreate takes it from the "posicion" extra (default 0), and
     * back and next keep it between 0 and size minus 1.
     */
    public static int position = 0;

    /**
     * Playback position in whole seconds. ProgressUpdater overwrites it each tick, startPlayback
     * seeks to it, and track changes reset it to 0 so a new song starts at the beginning.
     */
    public static int seekSeconds = 0;

    /**
     * Decides what the play button does next: true means a press stops the player, false means it
     * restarts through startPlayback.
     */
    public static boolean isPlaying = true;

    public static SeekBar seekBar;

    public static TextView titleView;

    /**
     * Set by startPlayback from position, and read by the download, share, favorite and set-as
     * actions. It stays null until the first startPlayback in onCreate.
     */
    public Song currentSong = null;

    /**
     * Holds "favorite_<id>" keys. The presence of a key, not its boolean value, marks a song as a
     * favorite.
     */
    public static SharedPreferences preferences;

    /**
     * Kept in step with the preference keys: each favorite toggle adds or removes the song here as
     * well.
     */
    public static FavoritesStore favoritesStore;

    /**
     * One editor is reused for every favorite toggle, and each change is committed at once.
     */
    public static SharedPreferences.Editor preferencesEditor;

    // Runs the ProgressUpdater. onDestroy removes it.
    Handler handler;


    /**
     * The chosen option goes to RingtoneDownloadClickListener, which is given this activity and its song.
     */
    public static void showSetAsDialog(PlayerActivityFavorite context){
        // The listener is built with currentSong as it is when the dialog opens, so changing track
        // afterwards does not change which song the chosen option applies to.
        new AlertDialog.Builder(context).setTitle("Set As")
        .setSingleChoiceItems(new String[]{"Ringtone", "Notification", "To Contact"}, 9, new RingtoneDownloadClickListener(context, context.currentSong))
                .create().show();
    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == RESULT_OK) {
            Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

        } else if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            // For request 1 the returned Uri points at a contact. Only the first row of the query
            // is used, and the cursor is closed whether or not a row was found.
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null,null,null,null);
            if(cursor.moveToFirst()){
                // Same name rule as downloadSong: a format such as audio/mp3 becomes audio.mp3, so
                // a title Song1 maps to Song1audio.mp3 in Downloads.
                String fileName = currentSong.title+currentSong.format.replace("/",".");
                File fileSong = new File(Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS),
                        fileName
                        );
                String lookUpKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                Long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // The lookup key together with _ID gives the lookup Uri of the contact row that
                // the custom ringtone path is written to.
                Uri contactUri = ContactsContract.Contacts.getLookupUri(id,lookUpKey);
                Intent out = new Intent(Intent.ACTION_EDIT);
                ContentValues values  = new ContentValues();
                values.put(ContactsContract.Data.RAW_CONTACT_ID,id);
                values.put(ContactsContract.Contacts.Photo.CUSTOM_RINGTONE,fileSong.getAbsolutePath());
                getContentResolver().update(contactUri,values,null,null);
                Uri path = Uri.fromFile(fileSong);
                out.setDataAndType(contactUri,ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                out.putExtra(ContactsContract.Contacts.Photo.CUSTOM_RINGTONE,path);
                Toast.makeText(getApplicationContext(),"Song applied correctly........", Toast.LENGTH_LONG).show();


            }
            cursor.close();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_favorite);
        // The field is static, so it is reset here; otherwise a newly opened screen would start
        // its song where an earlier instance left off.
        seekSeconds = 0;
        seekBar = findViewById(R.id.seekBar2);
        titleView = findViewById(R.id.titulo);
        position = getIntent().getIntExtra("posicion", 0);
        favoritesStore = new FavoritesStore(this);
        preferences = getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        ImageButton backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the lower bound. seekSeconds is reset before startPlayback because
                // startPlayback seeks to it.
                if (position > 0) {
                    seekSeconds = 0;
                    position--;
                    startPlayback();
                }
            }
        });

        ImageButton nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound comes from SongCatalog.songs, the list startPlayback indexes.
                if (position < SongCatalog.songs.size() - 1) {
                    seekSeconds = 0;
                    position++;
                    startPlayback();
                }
            }
        });

        playButton = findViewById(R.id.play);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping, unlike pausing, leaves the player needing to be prepared again, so
                // resuming goes through startPlayback, which rebuilds the player and seeks to
                // seekSeconds.
                if (isPlaying) {
                    playButton.setBackgroundResource(R.drawable.nuevo_play);
                    mediaPlayer.stop();
                    isPlaying = false;
                } else {
                    startPlayback();
                    isPlaying = true;
                }
            }
        });

        ImageButton salir = findViewById(R.id.salir);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        if (d0.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            c0.a_2.c(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.MODIFY_AUDIO_SETTINGS}, 1);

        }

        // Must run before the favorite check at the end of onCreate, which reads currentSong.
        startPlayback();


        // A Handler created here binds to the main thread's Looper, so the ProgressUpdater posts
        // run on the thread that may touch the seek bar.
        handler = new Handler();

        // Called on the UI thread, runOnUiThread runs the updater at once, and each run then
        // reposts itself through the handler every 1000 ms.
        runOnUiThread(new ProgressUpdater(handler));

        seekBar.setOnSeekBarChangeListener(new SeekBarListener());

        ImageButton btnDown = findViewById(R.id.descargar);

        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned download id is not needed for a plain download.
                downloadSong();
            }
        });

        ImageButton shared = findViewById(R.id.shared);
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // downloadSong only enqueues the download. The share waits for that download to
                // land.
                registerReceiver(new ShareReceiver(PlayerActivityFavorite.this, downloadSong()),
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            }
        });


        ImageButton setAs = findViewById(R.id.definir);
        setAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API levels below M this button does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Writing system settings needs the user's grant. Without it the settings
                    // screen opens with request code 200, and onActivityResult has no branch for
                    // 200, so the user has to press the button again afterwards.
                    if (!Settings.System.canWrite(getApplicationContext())) {
                        Uri uri = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
                        startActivityForResult(intent, 200);
                    } else {
                        File fileSong = new File(Environment
                                .getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS),
                                currentSong.title+currentSong.format.replace("/",".")
                                        );

                        // When the file is not yet in Downloads a download is queued, but the
                        // dialog opens right away without waiting for it to finish.
                        if (!fileSong.exists()) {
                            downloadSong();
                        }

                        showSetAsDialog(PlayerActivityFavorite.this);

                    }
                }
            }
        });


        ImageButton favoriteButton = findViewById(R.id.favorito);

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key's presence decides the toggle. For example, a song with id 42 uses the
                // key favorite_42, and pressing again removes it.
                if (!preferences.contains("favorite_"+currentSong.id)) {
                    preferencesEditor.putBoolean("favorite_"+currentSong.id, true);
                    preferencesEditor.commit();
                    favoritesStore.add(currentSong);
                    favoriteButton.setImageResource(R.drawable.ic_yes_favorite);
                } else {
                    preferencesEditor.remove("favorite_"+currentSong.id);
                    preferencesEditor.commit();
                    favoritesStore.remove(currentSong);
                    favoriteButton.setImageResource(R.drawable.ic_favorite);
                }
            }
        });


        // Only the favorite state is set here; otherwise the button keeps the icon its layout
        // gives it.
        if (preferences.contains("favorite_"+currentSong.id)) {
            favoriteButton.setImageResource(R.drawable.ic_yes_favorite);
        }
    }

    /**
     * Queues the current song into the public Downloads folder under the shared file name, over
     * Wi-Fi or mobile data. It returns the download's id before the file exists.
     */
    public final long downloadSong(){
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The source is currentSong.url, the same URL that startPlayback streams.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(currentSong.url));
        request.setTitle("Downloading: "+currentSong.title);
        request.setDescription("Downloading: " + currentSong.title+currentSong.format.replace("/","."));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Lets the media scanner index the finished file so other apps can see it.
        request.allowScanningByMediaScanner();
        // This name has to match the File built in onActivityResult and in set-as, because those
        // look for the download under it.
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                currentSong.title+currentSong.format.replace("/",".")
        );
        // ShareReceiver gets this id from the share button to recognise its own completion
        // broadcast.
        return downloadManager.enqueue(request);
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending ProgressUpdater post, so nothing touches the seek bar
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Only the player that is current at this moment is stopped and released.
        mediaPlayer.stop();
        mediaPlayer.release();
        // A released player can't be used again, so the next screen gets a fresh one.
        mediaPlayer = new MediaPlayer();
        super.onDestroy();
    }

    public final void startPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // The old player is released, not just dropped.
        mediaPlayer.release();

        // A new player is needed for each track because a released player cannot be reused, and
        // setDataSource requires a player in the idle state.
        mediaPlayer = new MediaPlayer();
        isPlaying = true;
        // position must be a valid index: this get runs outside the try, so an out-of-range index
        // is not caught.
        currentSong = SongCatalog.songs.get(position);

        titleView.setText(currentSong.title);

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(currentSong.url);
            // ProgressUpdater rewrites seekSeconds while the stream buffers, so the start is kept.
            final int startSeconds = seekSeconds;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // startSeconds is in seconds and seekTo takes milliseconds, so 12 becomes 12000.
                    mediaPlayer.seekTo(startSeconds * 1000);

                    // The bar's maximum is in seconds, matching ProgressUpdater's units. A 185000
                    // ms track gives a maximum of 185.
                    seekBar.setMax(mediaPlayer.getDuration() / 1000);

                    mediaPlayer.start();

                    // The playing drawable appears only after preparation succeeds, not when the
                    // button is pressed.
                    playButton.setBackgroundResource(R.drawable.recurso_3);
                }
            });
            // prepareAsync returns at once; the stream buffers off the UI thread and the listener
            // above starts it once it is ready.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            // Failures from setDataSource or prepareAsync are only printed. The title already
            // shows the new song, but nothing plays.
            System.out.println(e);
        }
    }
}
