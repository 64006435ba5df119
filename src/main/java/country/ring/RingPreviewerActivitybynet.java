/*
 * Previews one audio file whose path arrives in the oneringfile intent extra. The screen has a
 * banner ad, a play/stop control and buttons to set the file as ringtone, notification or alarm,
 * or to share it. onCreate creates the MediaPlayer and the NetHandler before initViews, because
 * initViews attaches listeners to the player and measures the duration with it; displaySongName
 * then shows the name and starts playback. Preparing for playback runs on a separate thread
 * through NetPrepareTask, and isPlayingFlag is the flag set by startPlayback and cleared by
 * onDestroy and the back key. saveAsRingtone registers the file in MediaStore and keeps the
 * resulting uri in savedRingtoneUri.
 */
package country.ring;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RingPreviewerActivitybynet extends Activity {

    private TextView songNameView;

    /**
     * The single player is used both to measure the duration in computeDuration and to play the
     * file; onDestroy releases it.
     */
    MediaPlayer player;
    /**
     * Last uri produced by saveAsRingtone. It stays null until a registration succeeds, and a
     * later call that finds no file returns the earlier value.
     */
    Uri savedRingtoneUri = null;
    int selectedType;
    WebView webView;

    private String mailTitle;
    private String mailChooserTitle;
    /**
     * Path from the oneringfile extra, read by saveAsRingtone, shareFile, displaySongName and
     * computeDuration.
     */
    String filePath;
    String endTimeText;
    String webUrl;
    int curIndex;
    Thread progressThread = null;
    ProgressBar progressBar;
    /**
     * Set true by startPlayback and set false by onDestroy and the back key.
     */
    boolean isPlayingFlag = true;
    TextView timeView;
    TextView endTimeView;
    ImageButton playButton;
    private ArrayList playlist = null;

    private ImageButton notificationButton;
    private ImageButton alarmButton;
    private ImageButton shareButton;
    private ImageButton ringtoneButton;
    private ImageButton assignButton;
    private ImageButton backButton;

    private String logTag = "logger";

    /**
     * Looks up the views and wires the button listeners. It must run after player and
     * progressHandler exist, since it attaches listeners to player and computeDuration calls
     * stopPlayback, which posts to progressHandler while the player is playing.
     */
    private void initViews() {
        mailTitle = getResources().getString(R.string.rb_menu_mailtitile);
        mailChooserTitle = getResources().getString(R.string.rb_menu_mail);

        songNameView = (TextView) findViewById(R.id.tv_song_name);
        progressBar = (ProgressBar) findViewById(R.id.pbview);

        // Store the buttons in the related variables
        playButton = (ImageButton) findViewById(R.id.btnplay);
        backButton = (ImageButton) findViewById(R.id.rutun);
        alarmButton = (ImageButton) findViewById(R.id.alarm);
        assignButton = (ImageButton) findViewById(R.id.btn_assign);
        notificationButton = (ImageButton) findViewById(R.id.notification);
        ringtoneButton = (ImageButton) findViewById(R.id.ringtone);

        shareButton = (ImageButton) findViewById(R.id.btn_share);

        // Add listeners to the buttons
        ringtoneButton.setOnClickListener(new NetSetRingOnClick(this));
        assignButton.setOnClickListener(new AssignButtonListener(this));
        notificationButton.setOnClickListener(new NetSetNotificationOnClick(this));
        alarmButton.setOnClickListener(new NetSetAlarmOnClick(this));
        shareButton.setOnClickListener(new NetShareOnClick(this));
        backButton.setOnClickListener(new NetCloseOnClick(this));
        playButton.setOnClickListener(new NetPlayPauseOnClick(this));

        player.setOnCompletionListener(new NetCompletionListener(this));
        player.setOnBufferingUpdateListener(new NetBufferingListener(this));

        timeView = (TextView) findViewById(R.id.tvtime);
        timeView.setText("0:0");

        endTimeView = (TextView) findViewById(R.id.tvend);
        // Measures the file now so the end time shows before playback starts; a file that cannot
        // be prepared shows an empty string.
        endTimeText = computeDuration();
        endTimeView.setText(endTimeText);

        progressThread = new Thread(new NetProgressUpdater(this));

    }

    /**
     * type 1 is ringtone, 2 notification and 3 alarm. The path is canonicalized, falling back to
     * the raw path on IOException, and that form is used both as the DATA lookup key and as the
     * stored DATA value.
     */
    final Uri saveAsRingtone(int type) {
        final String path = filePath;
        File f = new File(path);
        String path2 = path;
        try {
            path2 = f.getCanonicalPath();
        } catch (IOException ex) {
            path2 = path;
        }
        File k = new File(path2);

        ContentValues values = new ContentValues();
        // Nothing is registered when the path is not an existing regular file, and the earlier
        // savedRingtoneUri is returned unchanged.
        if (k.isFile() && k.exists()) {

            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[] { path2 },
                    BaseColumns._ID);
            // For a row that already exists, only the chosen type's flag is written:
            // IS_NOTIFICATION for 2, IS_ALARM for 3, else IS_RINGTONE.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                values.put(type == 2 ? MediaStore.Audio.Media.IS_NOTIFICATION : type == 3
                        ? MediaStore.Audio.Media.IS_ALARM : MediaStore.Audio.Media.IS_RINGTONE, true);
                String id = cursor.getString(0);
                getContentResolver().update(uri, values,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[] { path2 });
                // The result is the table uri with the row id appended, e.g. id 42 gives
                // EXTERNAL_CONTENT_URI followed by /42.
                savedRingtoneUri = ContentUris.withAppendedId(uri,
                        Long.valueOf(id));
            } else {
                if (cursor.moveToFirst() && cursor.getCount() > 0) {

                } else {
                    // A new row gets the absolute path, the file name as title and the byte size.
                    // The flags then make only the chosen type true and IS_MUSIC false; a type
                    // outside 1 to 3 inserts the row with no flags set.
                    values.put(MediaStore.MediaColumns.DATA,
                            k.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, k.getName());
                    values.put(MediaStore.MediaColumns.SIZE, k.length());

                    if (type == 1) {
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    }
                    if (type == 2) {
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    }
                    if (type == 3) {
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    }

                    // getContentUriForPath chooses the internal or external audio table from the
                    // path, and the uri returned by insert becomes the result.
                    Uri newUri = MediaStore.Audio.Media
                            .getContentUriForPath(k.getAbsolutePath());
                    savedRingtoneUri = getContentResolver().insert(newUri,
                            values);
                }

            }
            // The cursor is only opened inside this block, so it is closed here before returning.
            cursor.close();

        }
        return savedRingtoneUri;
    }

    final void shareFile() {
        final String path = filePath;
        File k = new File(path);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(k));
        i.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
        i.setType("application/octet-stream");
        startActivity(Intent.createChooser(i, mailChooserTitle));

    }

    /**
     * Does nothing unless the player is playing. Otherwise it stops the player and resets it to
     * idle so a new data source can be set, puts the play icon back and posts message 2 to
     * progressHandler.
     */
    final void stopPlayback() {
        if (player.isPlaying()) {
            player.stop();
            player.reset();
            playButton.setImageResource(R.drawable.play);
            progressHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Shows the last path segment with underscores removed, e.g. /sd/My_Song.mp3 shows MySong.mp3;
     * a path with no '/' is shown whole.
     */
    private void displaySongName() {
        // Extract the file name of the song from the file path
        String songName = filePath.substring(filePath.lastIndexOf('/') + 1);
        songName = songName.replaceAll("_","");
        // Display the song name
        songNameView.setText(songName);
        // Start playing the song
        startPlayback();
    }

    /**
     * Created in onCreate before initViews; stopPlayback sends its message 2 here.
     */
    NetHandler progressHandler;

    /**
     * Prepares the file synchronously only to read its length, then resets the player so it is
     * idle again for playback. Milliseconds are cut to whole seconds before formatting, e.g. 95400
     * ms becomes 95. An IllegalStateException resets the player, and either failure returns an
     * empty string.
     */
    private String computeDuration() {

        final String path = filePath;
        // Get duration
        int dur;
        String strDuration = "";
        try {
            // Stopping first matters because setDataSource only works on an idle player.
            stopPlayback();
            player.setDataSource(path);
            player.prepare();
            dur = player.getDuration();
            player.reset();
            dur = dur / 1000;
            strDuration = util.DurationFormatter.formatDuration(dur);

            return strDuration;

        } catch (IllegalStateException e) {

            player.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The icon changes to stop and isPlayingFlag is set before the NetPrepareTask thread starts,
     * so the task begins with the flag already true. Every call starts another thread.
     */
    final void startPlayback() {
        playButton.setImageResource(R.drawable.stop);
        // START PREPARE TASK
        isPlayingFlag = true;
        Thread prepThread = new Thread(new NetPrepareTask(this));
        prepThread.start();
    }

    /**
     * Only id 1 builds a dialog: a single-choice list of ring_types with nothing preselected,
     * whose OK and Cancel buttons go to NetSetRingDialogListener and NetDialogCancelListener. Id 1
     * also re-enables the play button; any other id returns null.
     */
    protected AlertDialog createRingtoneDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
            case 1:
                this.playButton.setEnabled(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.type_music)
                        .setTitle(R.string.ring_picker_title);
                builder.setSingleChoiceItems(R.array.ring_types, -1,
                        new NetTypeSelectListener(this))
                        .setPositiveButton(R.string.alertdialog_ok,
                                new NetSetRingDialogListener(this))
                        .setNegativeButton(R.string.alertdialog_cancel,
                                new NetDialogCancelListener(this));
                dialog = builder.create();
                break;

            case 0:
                break;
        }

        return dialog;
    }

    /**
     * Handles request code 0 only, and a null result does nothing. Otherwise the file is
     * registered as a ringtone and its uri is written as custom_ringtone on the row the returned
     * uri names. That row id is the text after the last '/', e.g. …/17 gives 17. Any exception,
     * such as a null uri from saveAsRingtone or a non-numeric last segment, shows the failure
     * toast instead.
     */
    protected void onActivityResult(int requestCode, int resultCode,
            Intent resultdata) {
        super.onActivityResult(requestCode, resultCode, resultdata);
        switch (requestCode) {

            case 0:
                if (resultdata == null) {
                    break;
                } else {
                    try {

                        Uri uri = resultdata.getData();
                        ContentValues values = new ContentValues();
                        values.put("custom_ringtone",
                                saveAsRingtone(1).toString());
                        Long num;
                        num = Long.parseLong((uri.toString()).substring(
                                uri.toString().lastIndexOf("/") + 1,
                                uri.toString().length()));
                        util.Logger.info("iii", num + "   num");
                        getContentResolver().update(uri, values,
                                BaseColumns._ID + " = " + num, null);
                        Toast.makeText(this, R.string.tip_set_ring_success,
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                        Toast.makeText(this, R.string.tip_set_ring_failed,
                                Toast.LENGTH_SHORT).show();

                    }

                    break;
                }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_previewbynet);

        util.PreferenceStore p=new util.PreferenceStore(this);
        // The ad unit id comes from the admobPrenet entry of the config preferences.
        String adPrenet=p.loadPreference("config", "admobPrenet");
        util.Logger.info(logTag,"admob "+adPrenet);
        RelativeLayout ad=(RelativeLayout)findViewById(R.id.Previewnetad);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adPrenet);
        ad.addView(adView);


        AdRequest adRequest = new AdRequest.Builder()

                .build();
        adView.loadAd(adRequest);


        // File path of the ringtone to preview
        Intent i = getIntent();
        filePath = i.getStringExtra("oneringfile");
        // Create new media player instance
        player = new MediaPlayer();
        // Create new progress bar updating handler
        progressHandler = new NetHandler(this);
        // Cleared here; initViews replaces it with the computed duration.
        endTimeText = "";

        // Order matters: initViews needs player and progressHandler, and displaySongName needs the
        // views that initViews finds.
        initViews();
        displaySongName();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return createRingtoneDialog(id);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        isPlayingFlag = false;
        player.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isPlayingFlag = false;
            player.stop();
            player.reset();
        }
        return super.onKeyDown(keyCode, msg);
    }

    private AdView adView;

    @Override
    protected void onPause() {
        if (player.isPlaying()) {
            stopPlayback();
        }
        super.onPause();
    }

}
