/*
 * Lists the audio files saved under a Tumbi/Audio folder and lets the user play or delete them
 * through SongListAdapter. onCreate binds the adapter to the shared song list and starts a
 * background thread. That thread scans storage with getFiles, keeps paths containing .mp3, .ogg or
 * .3gp, reverses their order and hands the result to the UI thread. onDestroy stops playback and
 * interrupts a scan still running. The header buttons go back, open the store page or share the
 * app through AddBunch.
 */
package bhakti.sagar.tumbi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import bhakti.sagar.R;

public class MusicListActivity extends Activity {

    private SongListAdapter adapter;
    private Thread mThread;

    ImageButton backButton;
    ImageButton shareButton;
    ImageButton rateButton;

    private ListView myListvoiew;
    /**
     * Shared with the adapter by reference; the loader thread builds a new list and then puts it
     * in this one and asks the adapter to refresh, both on the UI thread.
     */
    private List<SoundSaved> mSongs = new ArrayList<SoundSaved>();

    /**
     * Read once when the class loads and used only to gate setEmptyView.
     */
    private static int API = Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listvrecord);

        // Shows an ad on about one screen opening in six, through the random gate in showAds.
        AddBunch.getInstance().showAds(this);

        backButton = findViewById(R.id.ib_back);
        shareButton = findViewById(R.id.share);
        rateButton = findViewById(R.id.rate);

        myListvoiew = findViewById(R.id.listView1);
        TextView nofile = findViewById(R.id.nofile);
        if (API >= Build.VERSION_CODES.HONEYCOMB) {
            // With the empty view set, the no-file text shows whenever the adapter has no rows,
            // including before the scan finishes.
            myListvoiew.setEmptyView(nofile);
        }
        adapter = new SongListAdapter(this, mSongs);
        myListvoiew.setAdapter(adapter);
        loadingSongs();

        init();

    }

    /**
     * On Android 10 and later the folder is looked up under the public Music directory, and before
     * that under the storage root. A missing folder gives an empty list.
     */
    private List<File> getFiles(String childName) {
        File targetFolder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            targetFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), childName);
        } else {
            targetFolder = new File(Environment.getExternalStorageDirectory(), childName);
        }
        List<File> arrayList = new ArrayList<>();
        if (!targetFolder.exists()) {
            return arrayList;
        }
        // On Android 13 and later the media store is asked for every audio entry whose path
        // contains childName anywhere, and only entries whose file still exists are kept. Earlier
        // versions list the folder directly, subfolders and other files included, and leave
        // filtering to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
            String selection = MediaStore.Audio.Media.DATA + " LIKE ? ";
            Uri collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            // try-with-resources closes the cursor even when reading a row throws.
            try (Cursor cursor = getApplicationContext().getContentResolver().query(collection, projection, selection, new String[]{"%" + childName + "%"}, null)) {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(dataColumn);
                    File audioFile = new File(filePath);
                    if (audioFile.exists()) {
                        arrayList.add(audioFile);
                    }
                }
            }
        } else {
            if (targetFolder.canRead() && targetFolder.isDirectory()) {
                // Arrays.asList wraps the array in a fixed-size list, which the caller only reads.
                return Arrays.asList(targetFolder.listFiles());
            }
        }
        return arrayList;
    }


    @Override
    protected void onDestroy() {

        try {
            if (adapter != null)
                adapter.stopMusic();
            // The scan may still be running when the screen closes, so it is asked to stop before
            // the activity goes away.
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }


    public void loadingSongs() {

        // The media store query and the folder listing run on this thread so that they stay off
        // the UI thread.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    List<File> files = getFiles("Tumbi/Audio");
                    final List<SoundSaved> found = new ArrayList<SoundSaved>();
                    for (int i = 0; i < files.size(); i++) {
                        String sFileName = files.get(i).getAbsolutePath();
                        // The extension test looks for the text anywhere in the absolute path, not
                        // only at its end; for example both /m/a.mp3 and /m/a.mp3.bak pass.
                        if (sFileName.contains(".mp3") || sFileName.contains(".ogg") || sFileName.contains(".3gp")) {
                            SoundSaved iListItem = new SoundSaved();
                            iListItem.songName = files.get(i).getName();
                            iListItem.songPath = sFileName;
                            found.add(iListItem);
                        }
                    }

                    // Reverses the order the files were found in, so the list shows them last to
                    // first.
                    Collections.reverse(found);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the list on the UI thread, so calling this again rebuilds
                            // it instead of adding duplicates.
                            mSongs.clear();
                            mSongs.addAll(found);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // A failed scan, for example when the media store returns no cursor, leaves
                    // the list as it was.
                    e.printStackTrace();
                }
            }
        });
        mThread.start();
    }

    /**
     * Row model shared with SongListAdapter. songName is the file name shown in the row, and
     * songPath is the absolute path given to MediaPlayer and used for deletion.
     */
    public class SoundSaved {
        public String songName;
        public String songPath;
    }

    private void init() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store page for this package. Any exception, such as no app
                    // handling market links, is ignored.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(i);
                } catch (Exception ignored) {
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBunch.onShareApp(MusicListActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
