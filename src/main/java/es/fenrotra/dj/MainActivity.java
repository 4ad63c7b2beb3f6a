/*
 * Runs a screen with six tappable cells and four playing slots for videos and music, plus a banner
 * ad, an interstitial and a help video. A cell tap reaches onClick, which stores the tapped view
 * id. Once storage access is granted, it queries the media store into mediaItems and shows a
 * picker dialog. The picked item is handed to insertTrack, which starts it in the given music or
 * video view. The active views, slot flags and play lock are shared state changed through
 * setActiveVideo, setActiveMusic, releaseSlot and tryAcquirePlayLock. onPause stops the players
 * and onDestroy releases them.
 */
package es.fenrotra.dj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.crashlytics.android.Crashlytics;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * Songs first, then videos; rebuilt by each loadMediaFiles call and null until then, which
     * onCreateDialog checks.
     */
    TrackItem[] mediaItems;
    CustomVideoView activeVideo;

    public final void setActiveVideo(CustomVideoView videoView) {
        // The previously active video's cell, its parent, which must be a RelativeLayout, gets the
        // plain cell background back and drops any other background it had.
        if (this.activeVideo != null) {
            RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(this.activeVideo.getId()).getParent();
            relativeLayout.setBackgroundResource(R.drawable.cell);
        }
        this.activeVideo = videoView;
    }

    CustomMusicView activeMusic;

    public final void setActiveMusic(CustomMusicView customMusicView) {
        // Same reset as setActiveVideo, for the music view that stops being active.
        if (this.activeMusic != null) {
            RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(this.activeMusic.getId()).getParent();
            relativeLayout.setBackgroundResource(R.drawable.cell);
        }
        this.activeMusic = customMusicView;
    }

    CustomVideoView videoView1;
    CustomVideoView videoView2;
    CustomVideoView videoView3;
    CustomVideoView videoView4;
    CustomVideoView videoView5;
    CustomVideoView videoView6;
    /**
     * The four playingVideo and playingMusic views form the slots; slot N is busy while slotNBusy
     * is true, and releaseSlot clears a flag from either view id of that slot.
     */
    CustomVideoView playingVideo1;
    CustomVideoView playingVideo2;
    CustomVideoView playingVideo3;
    CustomVideoView playingVideo4;
    CustomMusicView musicView1;
    CustomMusicView musicView2;
    CustomMusicView musicView3;
    CustomMusicView musicView4;
    CustomMusicView musicView5;
    CustomMusicView musicView6;
    CustomMusicView playingMusic1;
    CustomMusicView playingMusic2;
    CustomMusicView playingMusic3;
    CustomMusicView playingMusic4;
    ArrayList mediaList = new ArrayList();
    boolean slot1Busy = false;
    boolean slot2Busy = false;
    boolean slot3Busy = false;
    boolean slot4Busy = false;
    /**
     * True while some caller holds the lock taken through tryAcquirePlayLock.
     */
    Boolean playLock = false;
    /**
     * Id of the last tapped cell, stored in requestMediaFiles.
     */
    int selectedViewId;
    AlertDialog dialog;
    ListAdapter adapter;
    /**
     * One completion listener instance is shared by every player and video started in
     * playPickedItem.
     */
    MediaPlayer.OnCompletionListener completionListener = new LoopOnCompletionListener(this);

    private MoPubView banner;
    MoPubInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The layout must be set before any findViewById below, or every lookup would return null.
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        banner = new MoPubView(MainActivity.this);
        LinearLayout publiLayout = (LinearLayout) findViewById(R.id.publiLayout);
        // Masks out the size bits of screenLayout; large and extra-large screens get the tablet ad
        // unit, smaller ones the phone unit.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            banner.setAdUnitId("YOUR_TABLET_BANNER_AD_UNIT_ID"); // Enter your Ad Unit ID
        } else {
            banner.setAdUnitId("YOUR_PHONE_BANNER_AD_UNIT_ID"); // Enter your Ad Unit ID
        }
        publiLayout.addView(banner);
        banner.loadAd();

        // The interstitial is loaded up front rather than when it is shown.
        interstitial = new MoPubInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setInterstitialAdListener(new InterstitialExitListener(this));
        interstitial.load();

        this.videoView1 = (CustomVideoView) this.findViewById(R.id.videoView1);
        this.videoView2 = (CustomVideoView) this.findViewById(R.id.videoView2);
        this.videoView3 = (CustomVideoView) this.findViewById(R.id.videoView3);
        this.videoView4 = (CustomVideoView) this.findViewById(R.id.videoView4);
        this.videoView5 = (CustomVideoView) this.findViewById(R.id.videoView5);
        this.videoView6 = (CustomVideoView) this.findViewById(R.id.videoView6);
        this.playingVideo1 = (CustomVideoView) this.findViewById(R.id.videoViewPlaying1);
        this.playingVideo2 = (CustomVideoView) this.findViewById(R.id.videoViewPlaying2);
        this.playingVideo3 = (CustomVideoView) this.findViewById(R.id.videoViewPlaying3);
        this.playingVideo4 = (CustomVideoView) this.findViewById(R.id.videoViewPlaying4);
        this.musicView1 = (CustomMusicView) this.findViewById(R.id.music1);
        this.musicView2 = (CustomMusicView) this.findViewById(R.id.music2);
        this.musicView3 = (CustomMusicView) this.findViewById(R.id.music3);
        this.musicView4 = (CustomMusicView) this.findViewById(R.id.music4);
        this.musicView5 = (CustomMusicView) this.findViewById(R.id.music5);
        this.musicView6 = (CustomMusicView) this.findViewById(R.id.music6);
        this.playingMusic1 = (CustomMusicView) this.findViewById(R.id.musicViewPlaying1);
        this.playingMusic2 = (CustomMusicView) this.findViewById(R.id.musicViewPlaying2);
        this.playingMusic3 = (CustomMusicView) this.findViewById(R.id.musicViewPlaying3);
        this.playingMusic4 = (CustomMusicView) this.findViewById(R.id.musicViewPlaying4);

        // One listener instance serves all six cell layouts.
        ActivityClickListener activityClickListener = new ActivityClickListener(this);
        RelativeLayout cellLayout1 = (RelativeLayout) this.findViewById(R.id.cd1);
        RelativeLayout cellLayout2 = (RelativeLayout) this.findViewById(R.id.cd2);
        RelativeLayout cellLayout3 = (RelativeLayout) this.findViewById(R.id.cd3);
        RelativeLayout cellLayout4 = (RelativeLayout) this.findViewById(R.id.cd4);
        RelativeLayout cellLayout5 = (RelativeLayout) this.findViewById(R.id.cd5);
        RelativeLayout cellLayout6 = (RelativeLayout) this.findViewById(R.id.cd6);

        cellLayout1.setOnClickListener(activityClickListener);
        cellLayout2.setOnClickListener(activityClickListener);
        cellLayout3.setOnClickListener(activityClickListener);
        cellLayout4.setOnClickListener(activityClickListener);
        cellLayout5.setOnClickListener(activityClickListener);
        cellLayout6.setOnClickListener(activityClickListener);

        Animation animationfadein =
                AnimationUtils.loadAnimation(this, R.anim.animation);
        View welcome =
                this.findViewById(R.id.welcome_text);
        welcome.startAnimation(animationfadein);

        LinearLayout helpLayout = (LinearLayout) findViewById(R.id.help);
        ImageView helpIcon = (ImageView) findViewById(R.id.help_icon);
        ImageView closeHelp = (ImageView) findViewById(R.id.close_help);
        VideoView help_video = (VideoView) findViewById(R.id.help_video);

        // The help video is started and stopped by these two listeners, which also receive the
        // help panel and both icons.
        closeHelp.setOnClickListener(new StopVideoClickListener(
                this, helpLayout, helpIcon, closeHelp, help_video));

        helpIcon.setOnClickListener(new PlayVideoClickListener(
                this, help_video, helpLayout, helpIcon, closeHelp));

        ImageView share = (ImageView) findViewById(R.id.share_icon);

        share.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // The negative button has no listener, so it only closes the dialog; the positive one goes
        // to InterstitialOrExitListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Exit?")
                .setMessage(R.string.exit)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new InterstitialOrExitListener(this));
        builder.create().show();
    }

    @Override
    public void onPause() {
        // Video slots are released only if currently playing; music players are only stopped here
        // and are released in onDestroy.
        if (this.playingVideo1.isPlaying()) {
            this.playingVideo1.release();
        }

        if (this.playingVideo2.isPlaying()) {
            this.playingVideo2.release();
        }

        if (this.playingVideo3.isPlaying()) {
            this.playingVideo3.release();
        }

        if (this.playingVideo4.isPlaying()) {
            this.playingVideo4.release();
        }

        if (this.playingMusic1.player != null) {
            this.playingMusic1.player.stop();
        }

        if (this.playingMusic2.player != null) {
            this.playingMusic2.player.stop();
        }

        if (this.playingMusic3.player != null) {
            this.playingMusic3.player.stop();
        }

        if (this.playingMusic4.player != null) {
            this.playingMusic4.player.stop();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The open picker dialog is cancelled, the music players are released and both ad views
        // are destroyed before the activity goes away.
        if (this.dialog != null) {
            this.dialog.cancel();
        }
        // Covers all ten music views, pick cells and slots alike; views whose player is still null
        // are skipped.
        for (CustomMusicView musicView : new CustomMusicView[]{this.musicView1, this.musicView2, this.musicView3, this.musicView4, this.musicView5, this.musicView6, this.playingMusic1, this.playingMusic2, this.playingMusic3, this.playingMusic4}) {
            if (musicView.player != null) {
                musicView.player.release();
            }
        }
        banner.destroy();
        interstitial.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    public final boolean tryAcquirePlayLock(boolean acquire) {
        // With acquire true, the lock is taken only if free: a free lock gives true and becomes
        // held, a held lock gives false. With acquire false, the lock is released and the result
        // is true. Example: calls with true, true, false, true return true, false, true, true.
        boolean acquired = true;
        synchronized (this.playLock) {
            if (!acquire) {
                this.playLock = false;
            } else if (!this.playLock) {
                this.playLock = acquire;
            } else {
                acquired = false;
            }
        }

        return acquired;
    }

    public final void releaseSlot(int viewId) {
        // Each slot has a video view and a music view, and either id clears the same flag; any
        // other id changes nothing.
        switch (viewId) {
            case R.id.videoViewPlaying1:
            case R.id.musicViewPlaying1:
                this.slot1Busy = false;
                return;
            case R.id.musicViewPlaying2:
            case R.id.videoViewPlaying2:
                this.slot2Busy = false;
                return;
            case R.id.musicViewPlaying3:
            case R.id.videoViewPlaying3:
                this.slot3Busy = false;
                return;
            case R.id.videoViewPlaying4:
            case R.id.musicViewPlaying4:
                this.slot4Busy = false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 55 matches the request made in requestMediaFiles. Only the first grant result is
            // checked, and a denial or an empty result list does nothing.
            case 55:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.loadMediaFiles();
                    return;
                }
            default:
        }
    }

    final void loadMediaFiles() {
        // Column order matters: index 3 is _data, the file path, and index 4 is _display_name,
        // both read below for each TrackItem.
        String[] projection = new String[]{"_id", "artist", "title", "_data", "_display_name", "duration"};
        Cursor videoCursor = MediaStore.Video.query(this.getApplicationContext().getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection);
        // Audio rows are limited to entries flagged as music; video rows are not filtered.
        Cursor musicCursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music != 0", null, null);
        List songs = new ArrayList();
        List videos = new ArrayList();
        if (musicCursor != null) {
            while (musicCursor.moveToNext()) {
                // The mini music icon marks an item as audio; playPickedItem compares drawableRes
                // with it to choose the branch.
                songs.add(new TrackItem(this, musicCursor.getString(4), musicCursor.getString(3), R.drawable.music_icon_mini));
            }
            musicCursor.close();
        }

        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                videos.add(new TrackItem(this, videoCursor.getString(4), videoCursor.getString(3), R.drawable.video_icon));
            }
            videoCursor.close();
        }

        // Songs fill the front and videos follow. Example: 2 songs and 3 videos give 5 items,
        // songs at 0 and 1, videos at 2 to 4.
        this.mediaItems = new TrackItem[videos.size() + songs.size()];
        System.arraycopy(songs.toArray(), 0, this.mediaItems, 0, songs.size());
        System.arraycopy(videos.toArray(), 0, this.mediaItems, songs.size(), videos.size());
        this.adapter = new SongListAdapter(this, this, this.mediaItems);
        // The previous dialog for id 1000 is dropped, so showDialog builds it again through
        // onCreateDialog with the new list.
        this.removeDialog(1000);
        this.showDialog(1000);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog result;
        // With no items loaded, an empty dialog is returned without being shown.
        if (this.mediaItems == null) {
            Log.e("F_PATH", "No files loaded");
            result = builder.create();
        } else {
            switch (id) {
                case 1000:
                    builder.setTitle("Choose your file");
                    // Row taps go to TrackPickListener.
                    builder.setAdapter(this.adapter, new TrackPickListener(this));
                    break;
                default:
                    break;
            }

            // show() both builds and displays the dialog; ids other than 1000 get a dialog with no
            // title or items.
            result = builder.show();
        }

        return result;
    }

    // A tapped cell, forwarded by ActivityClickListener.
    final void onClick(View view) {
        requestMediaFiles(this, view);
    }

    // A track picked in the list, forwarded by TrackPickListener.
    final void insertTrack(CustomVideoView videoView, CustomMusicView musicView, TrackItem item) {
        playPickedItem(this, videoView, musicView, item);
    }

    // Remembers the tapped cell and asks for storage access before listing the media files.
    static void requestMediaFiles(MainActivity activity, View view) {
        // The id is kept on the activity because the permission answer arrives in a separate
        // callback that has no view.
        activity.selectedViewId = view.getId();
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Request code 55 must match the case in onRequestPermissionsResult, which then loads
            // the files.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 55);
        } else {
            activity.loadMediaFiles();
        }
    }

    // Starts the picked track in the music view, or the picked video in the video view.
    static void playPickedItem(MainActivity activity, CustomVideoView videoView, CustomMusicView musicView, TrackItem item) {
        RelativeLayout parent = (RelativeLayout) musicView.getParent();
        // The music view's cell is reset to the plain background whichever kind of item was
        // picked.
        parent.setBackgroundResource(R.drawable.cell);
        File file = new File(item.path);
        if (item.drawableRes == R.drawable.music_icon_mini) {
            musicView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(file.getPath());
            musicView.sourceUri = uri;
            try {
                // Nothing relies on this attempt: whether it succeeds or throws, a new player is
                // created from the same URI next.
                musicView.player.setDataSource(musicView.getContext(), uri);
            } catch (Exception exception) {
                // The previous player may be missing or not reusable; a fresh one is created below.
            }
            // MediaPlayer.create returns a prepared player, or null when the source cannot be
            // opened.
            MediaPlayer player = MediaPlayer.create(activity, uri);
            if (player != null) {
                musicView.muted = true;
                // The old player is released only after the new one exists, so a failed pick
                // leaves the current player in place.
                if (musicView.player != null) {
                    musicView.player.release();
                }
                musicView.player = player;
                player.setOnPreparedListener(new MusicPreparedListener(activity, musicView, 0.75F));
                player.setOnCompletionListener(activity.completionListener);
                musicView.setOnTouchListener(new TrackTouchListener(activity));
                player.start();
            } else {
                // Kept in dialog so onDestroy can cancel it.
                activity.dialog = new DialogFactory().createDialog(activity, 3);
            }
        } else {
            ((RelativeLayout) videoView.getParent()).setBackgroundColor(Color.BLACK);
            parent.setBackgroundResource(R.drawable.cell);
            videoView.setVisibility(View.VISIBLE);
            // The parsed URI is stored in sourceUri and passed to the view in one step.
            videoView.setVideoUri(videoView.sourceUri = Uri.parse(file.getPath()));
            videoView.setOnPreparedListener(new VideoPreparedListener(activity, videoView, 0.75F));
            videoView.setOnCompletionListener(activity.completionListener);
            videoView.setOnTouchListener(new CellTouchListener(activity));
            videoView.setOnErrorListener(new VideoErrorListener(activity, videoView));
            // As in the music branch, the view is marked muted before playback starts.
            videoView.muted = true;
            videoView.start();
        }
    }
}
