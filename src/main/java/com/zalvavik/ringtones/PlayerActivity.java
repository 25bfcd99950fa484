/*
 * Plays the streamed songs of SongCatalog.songs one at a time, starting at the index passed in the
 * "posicion" extra. Back, next and play all go through playSong, which rebuilds the shared static
 * player, prepares the stream and seeks to seekSeconds. A self-reposting task moves the seek bar
 * once a second, and SeekBarListener writes the user's drags back through the same static fields.
 * The other buttons queue a download of the current song into the public Downloads folder, share
 * it, offer it as a ringtone, or toggle it as a favourite in both the preferences and the
 * FavoritesStore.
 */
package com.zalvavik.ringtones;

import android.Manifest;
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

import app.ringtone.RingtoneDownloadClickListener;

import com.google.android.gms.ads.AdView;
import com.niaa1pps.teluguringtones.R;

import g.g_2;

import data.SongCatalog;
import storage.FavoritesStore;
import model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends g_2 {
	public static ImageButton playButton;
	/**
	 * Index into SongCatalog.songs; the back and next handlers keep it between 0 and size-1.
	 */
	public static int position=0;
	public static SeekBar seekBar;
	public static TextView titleView;
	/**
	 * One shared player. playSong releases it and starts a new instance on every song change or resume.
	 */
	public static MediaPlayer mediaPlayer=new MediaPlayer();
	/**
	 * Playback offset in whole seconds: the ticker writes it from the player, SeekBarListener
	 * writes it from drags, and playSong seeks to it.
	 */
	public static int seekSeconds=0;
	/**
	 * True from each playSong, which onCreate calls straight away, until the user pauses.
	 */
	public static boolean playing=true;
	/**
	 * Set only by playSong, so it is null until onCreate's first playSong call.
	 */
	public Song currentSong=null;
	public static FavoritesStore favorites;
	public static SharedPreferences prefs;
	/**
	 * Favourite flags are stored under keys of the form "favorite_" plus the song id.
	 */
	public static SharedPreferences.Editor prefsEditor;
	/**
	 * Posts the once-a-second seek bar update. onDestroy removes it.
	 */
	Handler handler;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);

		v5.c_2.f(this);
		AdView adView = this.findViewById(R.id.adView);
		new o2.e_2.a_2().b();
		// The static offset outlives earlier screens, so it is reset to start the new song from
		// zero.
		seekSeconds=0;
		seekBar=findViewById(R.id.seekBar2);
		titleView=findViewById(R.id.titulo);
		// Falls back to the first song when the extra is absent.
		position=getIntent().getIntExtra("posicion",0);
		favorites=new FavoritesStore(this);
		prefs = getSharedPreferences("preferencias",Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		List<String> permisos = new ArrayList<String>();
		int write = d0.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int read = d0.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int writecontact = d0.a_2.a(this, Manifest.permission.WRITE_CONTACTS);
		int readcontact = d0.a_2.a(this, Manifest.permission.READ_CONTACTS);
		if (write != PackageManager.PERMISSION_GRANTED) {
			permisos.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (read != PackageManager.PERMISSION_GRANTED) {
			permisos.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (writecontact != PackageManager.PERMISSION_GRANTED) {
			permisos.add(Manifest.permission.WRITE_CONTACTS);
		}
		if (readcontact != PackageManager.PERMISSION_GRANTED) {
			permisos.add(Manifest.permission.READ_CONTACTS);
		}
		// Permissions are requested with code 0 only when at least one of the four is missing.
		if (!permisos.isEmpty()) {
			c0.a_2.c(this, permisos.toArray(new String[permisos.size()]), 0);
		}

		ImageButton back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the first song the button does nothing.
				if (position>0){
					seekSeconds=0;
					position--;
					playSong();
				}
			}
		});

		ImageButton next=findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the last song the button does nothing.
				if(position< SongCatalog.songs.size()-1){
					seekSeconds=0;
					position++;
					playSong();
				}
			}
		});

		playButton=findViewById(R.id.play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing stops the player; resuming rebuilds it through playSong, which seeks to
				// the current seekSeconds.
				if (playing){
					playButton.setBackgroundResource(R.drawable.nuevo_play);
					mediaPlayer.stop();
					playing=false;
				}else{
					playSong();
					playing=true;
				}

			}
		});

		ImageButton exit=findViewById(R.id.salir);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		int permission = d0.a_2.a(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A second request, with code 1, is made only when the write-storage check fails.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			c0.a_2.c(this,
					new String[]{
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.MODIFY_AUDIO_SETTINGS
					}, 1);
		}
		// Must run before the favourite check near the end of this method, which reads
		// currentSong.id.
		playSong();
		handler=new Handler();
		// Moves the seek bar along with playback once per second
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mediaPlayer!=null){
					seekSeconds=mediaPlayer.getCurrentPosition()/1000;
					seekBar.setProgress(seekSeconds);
				}
				// Reposts itself every second until onDestroy removes all callbacks.
				handler.postDelayed(this,1000);
			}
		});
		// User drags on this bar reach the static player through SeekBarListener.
		seekBar.setOnSeekBarChangeListener(new SeekBarListener());
		ImageButton download=findViewById(R.id.descargar);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload();
			}
		});

		ImageButton shared=findViewById(R.id.shared);
		shared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The song is shared once its own download has landed.
				registerReceiver(new ShareReceiver(PlayerActivity.this, startDownload()), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			}
		});
		ImageButton define=findViewById(R.id.definir);
		define.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.System.canWrite(getApplicationContext())) {
					Uri uri = Uri.parse("package:" + getPackageName());
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
					// Without write-settings access the user is sent to the system screen;
					// onActivityResult does nothing for code 200, so the user taps again after
					// granting.
					startActivityForResult(intent, 200);
				}else {
					File localFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), MakeFileName(currentSong.title,currentSong.format));
					// A missing file is queued for download, and the dialog opens at once without
					// waiting for it.
					if (!localFile.exists()) {
						startDownload();
					}
					showSetAsDialog(PlayerActivity.this);
				}
			}
			}
		});
		final ImageButton favorite=findViewById(R.id.favorito);
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The presence of the key is the favourite flag; commit writes it synchronously,
				// and the store is updated alongside.
				if(!prefs.contains("favorite_" + currentSong.id)){
					prefsEditor.putBoolean("favorite_" + currentSong.id, true);
					prefsEditor.commit();
					favorites.add(currentSong);
					favorite.setImageResource(R.drawable.ic_yes_favorite);
				}else{
					prefsEditor.remove("favorite_" + currentSong.id);
					prefsEditor.commit();
					favorites.remove(currentSong);
					favorite.setImageResource(R.drawable.ic_favorite);
				}
			}
		});
		// Shows the filled icon when the song opened is already a favourite.
		if(prefs.contains("favorite_" + currentSong.id)){
			favorite.setImageResource(R.drawable.ic_yes_favorite);
		}

	}


	public static void showSetAsDialog(final PlayerActivity p){
		AlertDialog.Builder dialog=new AlertDialog.Builder(p)
				.setTitle("Set As")
				.setSingleChoiceItems(new String[]{"Ringtone", "Notification", "To Contact"},9,new RingtoneDownloadClickListener(p, p.currentSong));
		dialog.create().show();
	}


	// Download file name: the title followed by the path with slashes turned into dots
	private static String MakeFileName(String title, String path) {
		// For example, title "Song" with format "audio/mpeg" gives "Songaudio.mpeg".
		return title + path.replace("/", ".");
	}


	/**
	 * Queues the current song into the public Downloads folder under MakeFileName. It returns the
	 * download's id at once, before the file exists.
	 */
	public final long startDownload() {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(currentSong.url));
		request.setTitle("Downloading: "+currentSong.title);
		request.setDescription("Downloading: "+currentSong.title+currentSong.format.replace("/","."));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.allowScanningByMediaScanner();
		// The same name is used by the set-as button and the contact branch of onActivityResult to
		// find the file.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, MakeFileName(currentSong.title,currentSong.format));
		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		// Each call queues a new download, even if the file is already present.
		return manager.enqueue(request);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 999 && resultCode == RESULT_OK) {
			Uri newUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri contactData = data.getData();
			Cursor c = getContentResolver().query(contactData, null, null, null, null);
			if (c.moveToFirst()) {
				File localFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), MakeFileName(currentSong.title,currentSong.format));
				String lookupKey = c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
				Long contactId = c.getLong(c.getColumnIndex(ContactsContract.Contacts._ID));
				Uri uri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
				Intent intent = new Intent(Intent.ACTION_EDIT);
				ContentValues values = new ContentValues();
				values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
				values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE,localFile.getAbsolutePath());
				getContentResolver().update(uri, values, null, null);
				Uri ruri = Uri.fromFile(localFile);
				intent.setDataAndType(uri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				intent.putExtra("custom_ringtone", ruri);
				Toast.makeText(getApplicationContext(),"Song applied correctly........",Toast.LENGTH_LONG).show();
			}
			// Closed whether or not a row was found.
			c.close();
		}
	}

	@Override
	public final void onDestroy() {
		// Stopping the ticker first keeps it from reading the player after release.
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.stop();
		mediaPlayer.release();
		// The released player can't be used again, so the next screen gets a fresh one.
		mediaPlayer=new MediaPlayer();
		super.onDestroy();
	}

	/**
	 * Rebuilds the player for the song at position and starts it once the stream is prepared; it
	 * is called on start, track change and resume.
	 */
	public final void playSong() {
		// Only a playing player is stopped; release runs in every case, so no player is ever
		// reused.
		if(mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		mediaPlayer=new MediaPlayer();
		playing=true;
		// position must be a valid index; the button checks keep it so.
		currentSong=SongCatalog.songs.get(position);
		titleView.setText(currentSong.title);
		try{
			// The stream is prepared off the UI thread; the seek must come after it. A failure
			// anywhere here is only printed and leaves the play icon unchanged.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(currentSong.url);
			// The seek bar update rewrites seekSeconds while the stream buffers, so the start is kept.
			final int startSeconds=seekSeconds;
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// For example, seekSeconds 42 seeks to 42000 ms; on a track change it is 0, so
					// the song starts at the top.
					mediaPlayer.seekTo(startSeconds*1000);
					// The bar's maximum is in seconds, so its progress and seekSeconds share one
					// unit.
					seekBar.setMax(mediaPlayer.getDuration()/1000);
					mediaPlayer.start();
					playButton.setBackgroundResource(R.drawable.recurso_3);
				}
			});
			mediaPlayer.prepareAsync();
		} catch(Exception e) {
			System.out.println(e);
		}
	}

}
