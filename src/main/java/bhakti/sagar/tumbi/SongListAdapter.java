/*
 * Shows each SoundSaved as a row with a title, a play or pause button and a delete button, and
 * plays the chosen file. The list is the one the activity passed in, so row count and deletions
 * act on the activity's own list. A play tap calls playSong and then refreshes every row, so only
 * the playing row shows pause; the completion listener and stopMusic reset the icons the same way.
 * Deleting asks for confirmation, removes the file and the row, and stops playback.
 */
package bhakti.sagar.tumbi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import bhakti.sagar.R;

/**
 * Keeps one MediaPlayer for the whole list. playingPosition is the index of the row now playing,
 * or -1 when nothing is playing, and it decides whether a row shows the pause or the play icon.
 */
public class SongListAdapter extends BaseAdapter {
    Activity activity;
    List<MusicListActivity.SoundSaved> objects;
    int imageResourceId;
    LayoutInflater inflater;
    MediaPlayer mMediaPlayer;
    int playingPosition;

    SongListAdapter(Activity activity, List<MusicListActivity.SoundSaved> objects) {
        this.activity = activity;
        this.objects = objects;
        playingPosition = -1;
        imageResourceId = 0;
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public MusicListActivity.SoundSaved getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused, so the title, icon and both listeners are set again on
        // each call to match the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_list_item, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(objects.get(position).songName);
        ImageButton playButton = convertView.findViewById(R.id.ib_item_play);
        // Only the row whose index equals playingPosition gets the pause icon; with -1 no row
        // matches.
        playButton.setImageResource(playingPosition != -1 && playingPosition == position ? R.drawable.pause_selector : R.drawable.play_list_selector);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    playSong(position);

                    // Refreshing every row moves the pause icon: the old row goes back to play,
                    // and the tapped row shows pause, or play again after a pause.
                    notifyDataSetChanged();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    stopMusic();
                    notifyDataSetChanged();
                    Toast.makeText(activity, "Cannot play this file", Toast.LENGTH_SHORT).show();
                }

            }
        });

        convertView.findViewById(R.id.ib_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteItem(position);
            }
        });

        return convertView;
    }

    /**
     * Tapping the playing row pauses it and sets playingPosition to -1. Tapping any other row
     * releases the old player and starts a new one for that file.
     */
    private void playSong(int position) throws IllegalArgumentException, IllegalStateException, IOException {

        String sPathSong = objects.get(position).songPath;

        // Example: row 2 is playing and row 2 is tapped; the player is playing, so it pauses and
        // playingPosition becomes -1.
        if (position == playingPosition && mMediaPlayer != null) {

            // playingPosition is cleared on pause. A later tap on the same row therefore goes down
            // the new-player path and does not resume from the paused spot.
            if (position == playingPosition && mMediaPlayer.isPlaying()) {

                mMediaPlayer.pause();
                playingPosition = -1;

            } else {

                mMediaPlayer.start();
            }

            return;

        }


        // Reached when another row is tapped, or when the same row is tapped after a pause, since
        // playingPosition is then -1. For example, tapping a paused row 2 releases its player, and
        // row 2 starts over below.
        if (position != playingPosition && mMediaPlayer != null) {

            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;

        }

        // prepare runs synchronously and throws IOException when the file cannot be read.
        // playingPosition is set only after start succeeds, and the click handler's stopMusic
        // releases a player left half made.
        if (mMediaPlayer == null) {

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(sPathSong);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            playingPosition = position;
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    // At the natural end the player is released and cleared, so the next tap on
                    // any row builds a new one, and the refresh puts back every play icon.
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    playingPosition = -1;
                    notifyDataSetChanged();

                }
            });

        }
    }

    private void deleteItem(int cIndex) {
        // An empty list or an out-of-range index does nothing, and a file already gone from
        // storage also returns without a dialog and without removing the row.
        if (objects != null && objects.size() != 0 && cIndex >= 0 && cIndex <= objects.size() - 1) {
            final File mfile = new File(objects.get(cIndex).songPath);
            if (!mfile.exists()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getDialogTheme(activity));
            builder.setMessage("Are you sure want to Delete?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The row is removed only when the file was really deleted. cIndex is the
                    // position captured when the dialog was built.
                    if (mfile.delete()) {
                        objects.remove(cIndex);
                        notifyDataSetChanged();
                        Toast.makeText(activity, "File deleted successfully", Toast.LENGTH_SHORT).show();
                        // Stopping after the removal also resets playingPosition, because the
                        // indices after cIndex have shifted and could otherwise mark the wrong row
                        // as playing.
                        stopMusic();
                    }
                }
            });
            builder.setNegativeButton("No", null);
            // runOnUiThread shows the dialog at once when already on the UI thread, as it is when
            // called from a click.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Stops and releases the player, and sets playingPosition to -1 so no row shows the pause icon.
     */
    public void stopMusic() {

        if (mMediaPlayer != null) {

            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            mMediaPlayer.release();
            mMediaPlayer = null;

        }
        playingPosition = -1;
    }


}
