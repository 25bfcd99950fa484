/*
 * Handles a choice from a dialog for one Song: it downloads song.url with DownloadManager, saves
 * it under a name built from the song's format and title, and acts when that download's completion
 * broadcast arrives. Choice 2 opens the contact picker. Choices 0 and 1 register the file in
 * MediaStore and make it the default ringtone or notification sound. On API 29 and later the
 * file's bytes are copied into a new row; on earlier levels the row points at the file's path.
 * Each receiver first asks isDone, which filters by download id and status and unregisters the
 * receiver on failure.
 */
package app.ringtone;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.v0;

import model.Song;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Each choice enqueues a DownloadManager download into the public Downloads folder. It then
 * registers a receiver for DOWNLOAD_COMPLETE that waits for that download, acts once if it
 * succeeded, and unregisters itself.
 */
public final class RingtoneDownloadClickListener implements DialogInterface.OnClickListener{
    /**
     * Used for the download service, receiver registration, the content resolver and the contact
     * picker; receivers stay registered on it until their download ends.
     */
    public final Activity activity;
    /**
     * Gives the download address (url) and the parts of the file name (format, title).
     */
    public final Song song;
    
    public RingtoneDownloadClickListener(Activity activity, Song song) {
        super();
        this.activity = activity;
        this.song = song;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which){
        // which: 0 = set as ringtone, 1 = set as notification sound, 2 = download and pick a contact
        String strRingtoneNameFormatedFileFormat = v0.a(this.song.format, "/", ".", new StringBuilder().append(this.song.title));//Formateo de nomenclatura de Ringtone
        switch (which) {
            case 2: 
                        dialog.dismiss();
                        File file_0 = new File(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).append("/").append(strRingtoneNameFormatedFileFormat).toString());
                        dialog.dismiss();
                        DownloadManager dm_0 = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        // If the url is not an http or https address, the Request constructor
                        // throws IllegalArgumentException.
                        Uri uriLinkRef_0 = Uri.parse(this.song.url);
                        DownloadManager.Request request_0 = new DownloadManager.Request(uriLinkRef_0);
                        // NETWORK_MOBILE or NETWORK_WIFI, so the download may use
                        // either network.
                        request_0.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request_0.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        // The notification stays visible
                        // after the download finishes.
                        request_0.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Lets the media scanner index the finished file in Downloads.
                        request_0.allowScanningByMediaScanner();
                        request_0.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, v0.a(this.song.format, "/", ".", new StringBuilder().append(this.song.title)));
                        // The destination is Downloads plus the formatted name, which is the same
                        // path as file_0.
                        request_0.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, strRingtoneNameFormatedFileFormat);
                        System.out.println("fsdsdfsdf.....");
                        Uri.fromFile(file_0);
                        // isDone compares each broadcast with the id that enqueue returns; for
                        // example, id 42 accepts only a broadcast whose EXTRA_DOWNLOAD_ID is 42.
                        final long id_0 = dm_0.enqueue(request_0);
                        
                        // Other downloads' DOWNLOAD_COMPLETE broadcasts are passed over.
                        BroadcastReceiver br_0 = new BroadcastReceiver() {
                            @Override
                            public final void onReceive(Context context, Intent intent) {
                                // On false nothing happens here. A failed download has already had
                                // its receiver unregistered inside isDone, while a broadcast for
                                // another download leaves this receiver waiting.
                                if (!isDone(intent, dm_0, id_0, this)) return;
                                // ACTION_PICK on the contacts table lets the user choose one
                                // contact, and the result returns to the activity's
                                // onActivityResult with request code 1.
                                Intent intent_0 = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                                
                                RingtoneDownloadClickListener.this.activity.startActivityForResult(intent_0, 1);
                                
                                // Unregistering after the first success stops later
                                // DOWNLOAD_COMPLETE broadcasts from reopening the picker;
                                // unregistering a second time would throw
                                // IllegalArgumentException.
                                RingtoneDownloadClickListener.this.activity.unregisterReceiver(this);
                            }
                        };
                        
                        // The receiver is registered on the activity, because the dialog has
                        // already been dismissed.
                        this.activity.registerReceiver(br_0, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                        return;
            case 1: 
                        dialog.dismiss();
                        File file_1 = new File(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).append("/").append(strRingtoneNameFormatedFileFormat).toString());
                        dialog.dismiss();
                        DownloadManager dm_1 = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        final Uri uriLinkRef_1 = Uri.parse(this.song.url);
                        DownloadManager.Request request_1 = new DownloadManager.Request(uriLinkRef_1);
                        request_1.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request_1.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request_1.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request_1.allowScanningByMediaScanner();
                        request_1.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, v0.a(this.song.format, "/", ".", new StringBuilder().append(this.song.title)));
                        request_1.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, strRingtoneNameFormatedFileFormat);
                        System.out.println("fsdsdfsdf.....");
                        Uri.fromFile(file_1);
						// Each choice gets its own id and receiver, captured by the anonymous
						// class below.
						final long id_1 = dm_1.enqueue(request_1);
                        
                        BroadcastReceiver br_1 = new BroadcastReceiver() {
                            @Override
                            public final void onReceive(Context context, Intent intent) {
                            	// This is the same filter as for choice 2: only a successful
                            	// finish of id_1 gets past this line.
                            	if (!isDone(intent, dm_1, id_1, this)) return;
                            	System.out.println("Ringtone Dowloaded...");
                            	// The row is named after the downloaded file, extension included,
                            	// and flagged as a notification sound; its MIME type is
                            	// audio/x-wav whatever the song's format is.
                            	ContentValues values = new ContentValues();
            		     		values.put("title", file_1.getName());
            		     		values.put("mime_type", "audio/x-wav");
            		     		values.put("is_notification", Boolean.valueOf(true));
            		     		System.out.println(file_1.getAbsolutePath());
            		     		// This URI is chosen from the file's path and is used only in the
            		     		// branch for API levels below 29.
            		     		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file_1.getAbsolutePath());
            		     		// From API 29 on, the row is inserted without a _data path, so the
            		     		// audio has to be written through the resolver.
            		     		if (Build.VERSION.SDK_INT >= 29){
            		     			// Copy the downloaded file into a new MediaStore entry
            		     			Uri uri_1_0 = RingtoneDownloadClickListener.this.activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            		     			try (OutputStream stream0 = RingtoneDownloadClickListener.this.activity.getContentResolver().openOutputStream(uri_1_0)) {
            		     					// One buffer holds the whole file, with its length
            		     					// taken from File.length() cast to int; for example, a
            		     					// 350000-byte download gives a 350000-byte array.
            		     					byte bFileBuffBk [] = new byte[(int)file_1.length()];
            							try{
            								BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file_1));
            								bis.read(bFileBuffBk,0,bFileBuffBk.length);
            								bis.close();
            								stream0.write(bFileBuffBk);
            								stream0.close();
            								stream0.flush();
            							}catch(IOException ioe){
            								ioe.printStackTrace();
            							}
            		     			} catch (Exception e) {
            		     				e.printStackTrace();   
            		     			}
            		     			// The written row, not the web address, becomes the notification sound.
            		     			RingtoneManager.setActualDefaultRingtoneUri(RingtoneDownloadClickListener.this.activity, RingtoneManager.TYPE_NOTIFICATION, uri_1_0);
            		     		} else {
            		     			// Below API 29 the row refers to the downloaded file by its
            		     			// path instead of holding a copy.
            		     			values.put("_data", file_1.getAbsolutePath());
            		     			// Deleting any row that already points at this path stops a
            		     			// repeated download of the same song from leaving two rows.
            		     			RingtoneDownloadClickListener.this.activity.getContentResolver().delete(uri, "_data=?", new String[]{file_1.getAbsolutePath()});
            		     			// insert returns the new row's URI, and that URI becomes the
            		     			// default notification sound.
            		     			Uri uri_1_0 = RingtoneDownloadClickListener.this.activity.getContentResolver().insert(uri, values);
            		     			RingtoneManager.setActualDefaultRingtoneUri(RingtoneDownloadClickListener.this.activity, RingtoneManager.TYPE_NOTIFICATION, uri_1_0);
            		     		}
            		     		// Shown through the application context once the setting step has
            		     		// been reached.
            		     		Toast.makeText(RingtoneDownloadClickListener.this.activity.getApplicationContext(), "Notification Sound Set Successfully...", Toast.LENGTH_LONG).show();

            		     		// Unregistered only after the sound is set, so one successful
            		     		// download changes the setting once.
            		     		RingtoneDownloadClickListener.this.activity.unregisterReceiver(this);
                            }
                        };
                        this.activity.registerReceiver(br_1, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                        
                        return;
            case 0:
                        // Choice 0 dismisses the dialog once and then follows the same download
                        // steps as choices 1 and 2.
                        File file_3 = new File(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).append("/").append(strRingtoneNameFormatedFileFormat).toString());
                        dialog.dismiss();
                        DownloadManager dm_3 = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uriLinkRef_3 = Uri.parse(this.song.url);
                        DownloadManager.Request request_3 = new DownloadManager.Request(uriLinkRef_3);
                        request_3.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request_3.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request_3.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request_3.allowScanningByMediaScanner();
                        request_3.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, v0.a(this.song.format, "/", ".", new StringBuilder().append(this.song.title)));
                        request_3.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, strRingtoneNameFormatedFileFormat);
                        new File(this.activity.getExternalFilesDir(null) + "/" + strRingtoneNameFormatedFileFormat);
                        System.out.println("fsdsdfsdf.....");
                        Uri.fromFile(file_3);
                        final long id_3 = dm_3.enqueue(request_3);
                        
                        BroadcastReceiver br_3 = new BroadcastReceiver() {
                            @Override
                            public final void onReceive(Context context, Intent intent) {
                                // As in the other cases, only the successful end of id_3 continues
                                // past this line.
                                if (!isDone(intent, dm_3, id_3, this)) return;
                                System.out.println("Ringtone Dowloaded...");
                                ContentValues values = new ContentValues();
                                values.put("title", file_3.getName());
                                values.put("mime_type", "audio/x-wav");
                                // is_ringtone replaces is_notification, which marks the row as a
                                // ringtone; the other values match choice 1.
                                values.put("is_ringtone", Boolean.valueOf(true));
                                System.out.println(file_3.getAbsolutePath());
                                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file_3.getAbsolutePath());
                                if (Build.VERSION.SDK_INT >= 29){
                                    // Copy the downloaded file into a new MediaStore entry
                                    Uri uri_3_0 = RingtoneDownloadClickListener.this.activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                    try (OutputStream stream0 = RingtoneDownloadClickListener.this.activity.getContentResolver().openOutputStream(uri_3_0)) {
                                            byte bFileBuffBk [] = new byte[(int)file_3.length()];
                                        try{
                                            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file_3));
                                            bis.read(bFileBuffBk,0,bFileBuffBk.length);
                                            bis.close();
                                            stream0.write(bFileBuffBk);
                                            stream0.close();
                                            stream0.flush();
                                        }catch(IOException ioe){
                                            ioe.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();   
                                    }
                                    // This runs even when the copy above
                                    // failed, so the row may be empty.
                                    RingtoneManager.setActualDefaultRingtoneUri(RingtoneDownloadClickListener.this.activity, RingtoneManager.TYPE_RINGTONE, uri_3_0);
                                } else {
                                    // This builds the same path-based row as for choice 1, and the
                                    // ringtone type is set below.
                                    values.put("_data", file_3.getAbsolutePath());
                                    RingtoneDownloadClickListener.this.activity.getContentResolver().delete(uri, "_data=?", new String[]{file_3.getAbsolutePath()});
                                    Uri uri_3_0 = RingtoneDownloadClickListener.this.activity.getContentResolver().insert(uri, values);
                                    // TYPE_RINGTONE makes the new row the default ringtone rather
                                    // than the notification sound.
                                    RingtoneManager.setActualDefaultRingtoneUri(RingtoneDownloadClickListener.this.activity, RingtoneManager.TYPE_RINGTONE, uri_3_0);
                                }
                                Toast.makeText(RingtoneDownloadClickListener.this.activity.getApplicationContext(), "Ringtone Set Successfully...", Toast.LENGTH_LONG).show();

                                // Removes this receiver so that a later completed download cannot
                                // set the ringtone again.
                                RingtoneDownloadClickListener.this.activity.unregisterReceiver(this);
                            }
                        };
                        
                        this.activity.registerReceiver(br_3, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                        
                        return;
            // Any other value of which starts no download and registers no receiver.
            default:
                        return;
        }
    }

    /**
     * Whether the broadcast tells that download id has succeeded. When it has ended otherwise the
     * receiver is unregistered, as there is nothing more to wait for.
     */
    final boolean isDone(Intent intent, DownloadManager dm, long id, BroadcastReceiver receiver) {
        // A broadcast for another download returns false and leaves the receiver registered; for
        // example, id 17 arriving while the receiver waits for 42. A missing extra reads as -1.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return false;
        // The status is read from DownloadManager's own record because DOWNLOAD_COMPLETE is also
        // sent for failed downloads; try-with-resources closes the cursor.
        try (Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id))) {
            // An empty cursor, such as for a download removed before the query, counts as not
            // successful.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) return true;
        }
        // Callers return at once on false, so in that case this is the only place the receiver is
        // unregistered.
        this.activity.unregisterReceiver(receiver);
        return false;
    }
}
