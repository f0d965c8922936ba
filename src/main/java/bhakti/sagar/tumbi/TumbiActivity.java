/*
 * Turns the screen into a playable instrument: a scrolling row of note buttons picks a sample
 * pair, and touching the string image plays that note's down-stroke sample on press and its
 * up-stroke sample on release. The note buttons and the string share one field, playid, which
 * holds the down-stroke slot of the held note, or slot 0 when none is held. One record button
 * captures microphone audio to a timestamped .3gp file. start sets isRecording and myRecorder
 * together, stop clears them together, and onStop ends a recording left running.
 */
package bhakti.sagar.tumbi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import bhakti.sagar.R;

public class TumbiActivity extends Activity {
    
    AudioManager audioManager;
    ImageButton recording, previusBtn, nextBtn;
    private MediaRecorder myRecorder;
    private SoundPool soundPool;
    /**
     * Sound IDs returned by SoundPool.load, indexed by slot; lodesong fills slots 0 to 39, and
     * slot 40 keeps 0.
     */
    private int[] soundID;
    /**
     * loaded turns true on the first load-complete callback, not only after all forty samples have
     * loaded.
     */
    boolean plays = false, loaded = false;
    /**
     * Down-stroke slot of the held note button (pos * 2), or 0 when no button is held; the
     * up-stroke slot is one higher.
     */
    private int playid = 0;
    boolean isRecording=false;
    private LinearLayout linRoot;
    private View playview;
    private String outputFile = null;

    /**
     * Labels in display order; position i maps to sample slots 2i and 2i+1, so the final C4 entry
     * at index 19 uses slots 38 and 39, the C4 samples.
     */
    String[] nameBox={"Db4","D4","Eb4","E4","F4","Gb4","G4","Ab4","A4","Bb4","B4","C5","Db5","D5","Eb5","E5","F5","Gb5","G5","C4"};
    
    @Override
    protected void onStop() {
        // Leaving the foreground while recording finalizes the file through stop, which also
        // releases the recorder and resets the button icon.
        if(isRecording) {
            if (myRecorder != null) {
                stop(null);
            }
        }
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
       super.onActivityResult(requestCode, resultCode, data);
         AddBunch.getInstance().showAds(this);
       
    } 
    

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tumbi);
        AddBunch.getInstance().showAds(this);
        recording = findViewById(R.id.recording);
        // init only inflates buttons and attaches listeners; soundPool is used only later from
        // touch callbacks, so creating the pool after init is enough.
        init();

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Up to 10 streams may sound at once; srcQuality 0 is the default.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundID = new int[41];
        lodesong();

        // Fires once per sample, so one finished sample is enough to enable playSound, and a slot
        // still loading may play nothing.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

        clicksButoon();
    }

    private void playSound(int sound) {
        // Touches before any sample has loaded are dropped silently. Arguments: left and right
        // volume 1, priority 1, loop 0 (play once), rate 1f (normal speed).
        if (loaded) {
            soundPool.play(soundID[sound], 1, 1, 1, 0, 1f);
            plays = true;
        }
    }

    private void init(){
        playview=findViewById(R.id.playview);
        linRoot = findViewById(R.id.lin_scr_root);
        for (int i = 0; i < nameBox.length; i++) {
            addBoxView(i);
        }
    }
   
    private void addBoxView(final int pos) {
        final View view = getLayoutInflater().inflate(R.layout.item_box, null);

        Button button = view.findViewById(R.id.note);

        button.setBackgroundResource(R.drawable.box);

        button.setText(nameBox[pos]);

        button.setFocusableInTouchMode(true);
        // Returns true for every event, so the button's own touch handling never runs; that is why
        // the pressed background is swapped by hand.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    // E.g. pos 3 (E4) gives playid 6, so the string plays slot 6 (E4 down) on
                    // press and slot 7 (E4 up) on release.
                    playid = pos * 2;
                    v.setBackgroundResource(R.drawable.box_pressed);
                }
                    else if(event.getAction()==MotionEvent.ACTION_MOVE){

                    }else{
                    // Up, cancel and any other non-move action release the note, and playid falls
                    // back to slot 0, the Db4 pair; moves keep the note held.
                    playid= 0;
                    v.setBackgroundResource(R.drawable.box);
                }
                return true;
            }
        });



        linRoot.addView(view);
    }

    // Each note uses a pair of slots: even index for the down stroke, odd index for the up stroke.
    private void lodesong() {
        // load returns an ID at once and decodes in the background, and each completion reaches
        // the listener set in onCreate.
        soundID[0] = soundPool.load(this, R.raw.music_down_db4, 1);
        soundID[1] = soundPool.load(this, R.raw.music_up_db4, 1);
        soundID[2 ] = soundPool.load(this, R.raw.music_down_d4, 1);
        soundID[3 ] = soundPool.load(this, R.raw.music_up_d4, 1);
        soundID[4] = soundPool.load(this, R.raw.music_down_eb4, 1);
        soundID[5] = soundPool.load(this, R.raw.music_up_eb4, 1);
        soundID[6] = soundPool.load(this, R.raw.music_down_e4, 1);
        soundID[7] = soundPool.load(this, R.raw.music_up_e4, 1);
        soundID[8 ] = soundPool.load(this, R.raw.music_down_f4, 1);
        soundID[9 ] = soundPool.load(this, R.raw.music_up_f4, 1);
        soundID[10 ] = soundPool.load(this, R.raw.music_down_gb4, 1);
        soundID[11 ] = soundPool.load(this, R.raw.music_up_gb4, 1);
        soundID[12 ] = soundPool.load(this, R.raw.music_down_g4, 1);
        soundID[13 ] = soundPool.load(this, R.raw.music_up_g4, 1);
        soundID[14] = soundPool.load(this, R.raw.music_down_ab4, 1);
        soundID[15] = soundPool.load(this, R.raw.music_up_ab4, 1);
        soundID[16] = soundPool.load(this, R.raw.music_down_a4, 1);
        soundID[17] = soundPool.load(this, R.raw.music_up_a4, 1);
        soundID[18 ] = soundPool.load(this, R.raw.music_down_bb4, 1);
        soundID[19 ] = soundPool.load(this, R.raw.music_up_bb4, 1);
        soundID[20 ] = soundPool.load(this, R.raw.music_down_b4, 1);
        soundID[21 ] = soundPool.load(this, R.raw.music_up_b4, 1);
        soundID[22 ] = soundPool.load(this, R.raw.music_down_c5, 1);
        soundID[23 ] = soundPool.load(this, R.raw.music_up_c5, 1);
        soundID[24 ] = soundPool.load(this, R.raw.music_down_db5, 1);
        soundID[25 ] = soundPool.load(this, R.raw.music_up_db5, 1);
        soundID[26 ] = soundPool.load(this, R.raw.music_down_d5, 1);
        soundID[27 ] = soundPool.load(this, R.raw.music_up_d5, 1);
        soundID[28 ] = soundPool.load(this, R.raw.music_down_eb5, 1);
        soundID[29 ] = soundPool.load(this, R.raw.music_up_eb5, 1);
        soundID[30 ] = soundPool.load(this, R.raw.music_down_e5, 1);
        soundID[31 ] = soundPool.load(this, R.raw.music_up_e5, 1);
        soundID[32 ] = soundPool.load(this, R.raw.music_down_f5, 1);
        soundID[33 ] = soundPool.load(this, R.raw.music_up_f5, 1);
        soundID[34 ] = soundPool.load(this, R.raw.music_down_gb5, 1);
        soundID[35 ] = soundPool.load(this, R.raw.music_up_gb5, 1);
        soundID[36 ] = soundPool.load(this, R.raw.music_down_g5, 1);
        soundID[37 ] = soundPool.load(this, R.raw.music_up_g5, 1);
        soundID[38 ] = soundPool.load(this, R.raw.music_down_c4, 1);
        soundID[39 ] = soundPool.load(this, R.raw.music_up_c4, 1);

    }
    
    private void clicksButoon(){

        ImageView tumbiTuch = findViewById(R.id.tumbiTuch);
        tumbiTuch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A press plays the held note's down stroke and a release plays its up stroke;
                // returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                       
                        playSound(playid);
                        playview.setBackgroundResource(R.drawable.string_pressed);
                        return true;
                    case MotionEvent.ACTION_UP:
                       
                        // playid is at most 38 (pos 19 * 2), so the up-stroke slot is at most 39,
                        // within the loaded samples.
                        if (playid < 40) {
                            playSound(playid + 1);
                        }
                        playview.setBackgroundResource(R.drawable.string_selector);
                        return true;
                }
                return false;
            }
        });
        
        
        recording.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A single button toggles recording on and off according to isRecording.
                if (isRecording == false) {
                    start(v);
                } else {
                    if (isRecording == true) {
                        stop(v);
                    }
                }
            }
        });
        
        
        ImageButton play=findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(TumbiActivity.this, MusicListActivity.class);
				startActivity(myIntent);
			}
		});
        
        ImageButton share=findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AddBunch.onShareApp(TumbiActivity.this);
			}
		});
        
        ImageButton rate=findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				try {			
					Intent rateintent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getPackageName()));
					startActivity(rateintent);
					} catch (Exception e) {

					}

			}});   
        

        
        ImageButton moreapp=findViewById(R.id.moreapp);
        moreapp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 AddBunch.getInstance().showAnyAds(TumbiActivity.this);
				
			}});   
    }



    private void start(View v) {
		try {

			// Recording requires mounted external storage; otherwise a toast is shown and no state
			// changes.
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {

				Toast.makeText(getApplicationContext(), "No Storage",
						Toast.LENGTH_LONG).show();

				return;
			}


			File sdCard;
			// API level Q and above use the public Music directory, earlier levels the external
			// storage root; both get a Tumbi/Audio subfolder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
			} else {
				sdCard = Environment.getExternalStorageDirectory();
			}
			File dir = new File (sdCard.getAbsolutePath() + "/Tumbi/Audio");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		
				// A millisecond timestamp gives each recording its own name: tumbi, the current
				// milliseconds, then .3gp.
				String filename = "tumbi" + System.currentTimeMillis() + ".3gp";
				File mFile = new File(dir, filename);
				outputFile = mFile.getAbsolutePath();
				
		
			
			 // A fresh recorder per recording, configured in the order MediaRecorder requires:
			 // source, output format, encoder, output file, then prepare and start.
			 myRecorder = new MediaRecorder();
			myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			myRecorder.setOutputFile(outputFile);
		
			myRecorder.prepare();
			myRecorder.start();
			// isRecording and the active icon change only after start succeeds. On an exception
			// both stay as they were, and the new recorder is released.
			isRecording = true;
			recording.setImageResource(R.drawable.record_active_btn);
			Toast.makeText(getApplicationContext(), "Start recording...",
					Toast.LENGTH_SHORT).show();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			myRecorder.release();
			myRecorder = null;
		} catch (IOException e) {
			e.printStackTrace();
			myRecorder.release();
			myRecorder = null;
		}
	}

	/**
	 * Stops and releases the recorder and drops the reference. stop throws a RuntimeException when
	 * no valid audio was captured; that exception is caught here, and the recorder is released all
	 * the same.
	 */
	private void stop(View v) {
		try {
			myRecorder.stop();

			Toast.makeText(getApplicationContext(), "Save Youre recording...",
					Toast.LENGTH_SHORT).show();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			
			e.printStackTrace();
		} finally {
			myRecorder.release();
			myRecorder = null;
			// isRecording and the idle icon are reset even when stop failed, which keeps
			// isRecording in step with a non-null myRecorder so the next tap starts a new
			// recorder.
			isRecording = false;
			recording.setImageResource(R.drawable.record_btn);
		}

	}


  
    
}
