package arrow.talking.dinosaur;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Main screen. Three buttons and a shake each play a sound with a matching animation. Holding the
 * speak button records the microphone to a file, and releasing it plays the file back.
 */
public class MainDino extends Activity implements SensorEventListener{

	Button btnTop ,btnCenter ,btnBottom , btnHelpChk;
	Button btnSpeak;
	ImageView imgDino;
	SharedPreferences sharedPrefs;
	Handler handler = new Handler();
	RelativeLayout relHelp;
	MediaPlayer mp1;
	
	AnimationDrawable fireAnimation ,flyAnimation ,danceAnimation;

	private float mLastX, mLastY, mLastZ;
	private boolean mInitialized;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	/**
	 * A per-axis change smaller than this, in m/s², is treated as sensor jitter.
	 */
	private final float NOISE = 2.0f;
	
	private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_dino);
		
		// Ad setup is wrapped so that any failure leaves the rest of the screen working without
		// ads.
		try{
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);
			
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adView);
	        layout.addView(adView);
	        
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	        
	      //Create the interstitial each time you load an interstitial ad
	    	interstitial = new InterstitialAd(this);
	    	
	    	// Sets the Ad Unit ID that is used to load ads into this interstitial object.
	    	interstitial.setAdUnitId(arrowconst.INTRESTITIAL_AD_PUB_ID);
	    	
	    	// Begin loading your interstitial (once).
	    	interstitial.loadAd(adRequest);
	    	
	    	// Sets the AdListener for this ad.
	    	interstitial.setAdListener(new AdListener() {
	    		@Override
	    		public void onAdLoaded() {
	    			if (interstitial.isLoaded()) {
	    				interstitial.show();
	    			}
	    		}
	    		@Override
	    		public void onAdFailedToLoad(int errorCode) 

	    		{
	    			// Code to be executed when an ad request fails.
	    		} 
	    	});
		}
		catch (Exception e) {
		}
		/*		start the code for Help app 		*/
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		relHelp = (RelativeLayout) findViewById(R.id.relHelp);
		// A stored value of 1 means the help overlay stays hidden. A missing key reads as 0, so
		// the overlay shows on first launch.
		if (sharedPrefs.getInt("CHK_HELP", 0)==1) {
			relHelp.setVisibility(View.GONE);
		}else {
			relHelp.setVisibility(View.VISIBLE);
		}
		
		btnHelpChk = (Button) findViewById(R.id.btnHelpChk);
		btnHelpChk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only toggles the stored flag for the next launch. The overlay itself is
				// hidden by OK.
				if (sharedPrefs.getInt("CHK_HELP", 0)==1) {
					btnHelpChk.setBackgroundResource(R.drawable.help_chk_btn_un);
					Editor spe = sharedPrefs.edit();
					spe.putInt("CHK_HELP", 0);
					spe.commit();
				}else {
					btnHelpChk.setBackgroundResource(R.drawable.help_chk_btn);
					Editor spe = sharedPrefs.edit();
					spe.putInt("CHK_HELP", 1);
					spe.commit();
				}
			}
		});
		
		Button btnHelpOk = (Button) findViewById(R.id.btnHelpOk);
		btnHelpOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				relHelp.setVisibility(View.GONE);
			}
		});
		/*		end the code for Help app 		*/
		
		/*		start the code for Resize according to the screen 		*/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels; 
		
		RelativeLayout relSca = (RelativeLayout) findViewById(R.id.mainDinoView);
		
		RelativeLayout.LayoutParams dinoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The margins scale with the screen. For example, a height of 1920 px gives a top margin
		// of 384 and a bottom margin of 240.
		dinoLayoutParams.setMargins(0, height/5, 0, height/8);
		relSca.setLayoutParams(dinoLayoutParams);
		/*		end the code for Resize according to the screen 		*/
		
		
		/*  	code for shake detection 	  */
		mInitialized = false;
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, mAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
		/*  	END the code for shake detection 	   */
		
		btnTop = (Button) findViewById(R.id.mainbtnTop);
		btnBottom = (Button) findViewById(R.id.mainbtnBottom);
		btnCenter = (Button) findViewById(R.id.mainbtnCenter);
		
		imgDino = (ImageView) findViewById(R.id.mainImgDino);
		imgDino.setBackgroundResource(R.drawable.dance_1);
		
		btnTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// busy is a flag shared by all three buttons and by the shake. While it is 1,
				// new triggers are ignored until the delayed reset sets it back to 0.
				if (busy==0) {
					busy=1;
					mp1 = MediaPlayer.create(MainDino.this, R.raw.fire);
					mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp1.setLooping(false);
					mp1.start();
					imgDino.setBackgroundResource(R.drawable.anim_laght);
					// Starting the animation with imageView  
					// and AnimationDrawable.  
					fireAnimation = (AnimationDrawable)imgDino.getBackground();
					fireAnimation.start();
					// After 1750 ms the fire sound and animation stop, the player is released, and
					// the dino returns to the idle dance_1 image.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							busy=0;
							fireAnimation.stop();
							mp1.stop();
							mp1.release();
							imgDino.setBackgroundResource(R.drawable.dance_1);
						}
					},1750 );
				}
			}
		});
		
		btnCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (busy==0) {
					busy=1;
					mp1 = MediaPlayer.create(MainDino.this, R.raw.fly);
					mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp1.setLooping(false);
					mp1.start();
					imgDino.setBackgroundResource(R.drawable.anim_fly);
					// Starting the animation with imageView  
					// and AnimationDrawable.  
					flyAnimation = (AnimationDrawable)imgDino.getBackground();
					flyAnimation.start();
					// After 3500 ms the flight stops and the screen goes back to idle.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							busy=0;
							flyAnimation.stop();
							mp1.stop();
							mp1.release();
							imgDino.setBackgroundResource(R.drawable.dance_1);
						}
					},3500 );
				}
			}
		});
		
		btnBottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (busy==0) {
					busy=1;
					mp1 = MediaPlayer.create(MainDino.this, R.raw.dance);
					mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp1.setLooping(false);
					mp1.start();
					imgDino.setBackgroundResource(R.drawable.anim_dance);
					// Starting the animation with imageView  
					// and AnimationDrawable.  
					danceAnimation = (AnimationDrawable)imgDino.getBackground();
					danceAnimation.start();
					// After 3500 ms the dance stops and the screen goes back to idle.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							busy=0;
							danceAnimation.stop();
							mp1.stop();
							mp1.release();
							imgDino.setBackgroundResource(R.drawable.dance_1);
						}
					},3500 );
				}
			}
		});
		
		findViewById(R.id.btnBacks).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainDino.this, BacksPage.class));
			}
		});
		
		btnSpeak = (Button) findViewById(R.id.btnSpeak);
		btnSpeak.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				
				if (action == MotionEvent.ACTION_DOWN) {
					btnSpeak.setBackgroundResource(R.drawable.record_hover);
					
					// recording is a Boolean that starts null. It is set here, before the thread
					// starts, so that a release handled first still ends the loop in startRecod.
					recording = true;
					// startRecod loops until recording turns false. Running it on the UI thread
					// would block, and the ACTION_UP that ends recording would never be handled.
					// The recording plays back on this thread too, once test.wav is closed.
					new Thread(new Runnable() {
						@Override
						public void run() {
							startRecod();
							playRecord();
						}
					}).start();
					
					final Toast toast = Toast.makeText(MainDino.this, "Start Recording....", Toast.LENGTH_SHORT);
					toast.show();
					// Handle the time of toast
					// Cancels the toast after 500 ms, shorter than LENGTH_SHORT.
					handler.postDelayed(new Runnable() {

					    @Override
					    public void run() {
					       toast.cancel(); 
					    }
					}, 500);
					
					// Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP
					// is delivered here.
					return true;
				}
				else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					btnSpeak.setBackgroundResource(R.drawable.record);
					recording = false;
					
					final Toast toast = Toast.makeText(MainDino.this, "Stop Recording....", Toast.LENGTH_SHORT);
					toast.show();
					// Handle the time of toast
					handler.postDelayed(new Runnable() {

					    @Override
					    public void run() {
					       toast.cancel(); 
					    }
					}, 500);
				}
				return false;
			}
		});
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Shows the stored background each time this screen comes to the front, back_1 until one is
        // picked in BacksPage.
        RelativeLayout relMain = (RelativeLayout) findViewById(R.id.mainRel);
        relMain.setBackgroundResource(sharedPrefs.getInt("CHK_BACKS", R.drawable.back_1));
        // The listener is registered again here because onPause removes it.
        mSensorManager.registerListener(this, mAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        // Stops sensor events while the screen is not in front.
        mSensorManager.unregisterListener(this);

    }
	/*		Start the Code for shake detection 					 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {			
	}

	int busy=0;
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        
        // The first sample only primes the last values, since there is nothing to compare it with
        // yet.
        if (!mInitialized) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mInitialized = true;
          } else {
            float deltaX = Math.abs(mLastX - x);
            if (deltaX < NOISE) deltaX = 0.0f;
            
            mLastX = x;
            mLastY = y;
            mLastZ = z;

            // Only a change on the X axis triggers the dance. For example, X moving from -7 to 7
            // gives 14, which is over 13.
            if (13.0f < deltaX) {
            	if (busy==0) {
					busy=1;
					mp1 = MediaPlayer.create(MainDino.this, R.raw.dance);
					mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp1.setLooping(false);
					mp1.start();
					imgDino.setBackgroundResource(R.drawable.anim_dance);
					// Starting the animation with imageView  
					// and AnimationDrawable.  
					danceAnimation = (AnimationDrawable)imgDino.getBackground();
					danceAnimation.start();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							busy=0;
							danceAnimation.stop();
							mp1.stop();
							mp1.release();
							imgDino.setBackgroundResource(R.drawable.dance_1);
						}
					},3500 );
				}
              }
          }
	}
	/*		End the code for shake detection 					*/
	
	/*				Here start the playRecord			*/
	public static void playRecord()
	 {
		// The same file that startRecod writes.
		File file = new File(Environment.getExternalStorageDirectory(), "test.wav");

		 int shortSizeInBytes = Short.SIZE / Byte.SIZE;

		 int numberOfShort = (int)(file.length() / shortSizeInBytes);

		 short[] audioData = new short[numberOfShort];

		 try {
			 InputStream inputStream = new FileInputStream(file);

			 BufferedInputStream bufferedInputStream = new BufferedInputStream(
					 inputStream);

			 DataInputStream dataInputStream = new DataInputStream(
					 bufferedInputStream);

			 int i = 0;

			 // Reads the big-endian 16-bit samples that DataOutputStream wrote. The array has one
			 // slot per sample of the file.
			 while (dataInputStream.available() > 0) {
				 audioData[i] = dataInputStream.readShort();
				 i++;
			 }

			 dataInputStream.close();

			 AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					 19500, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					 AudioFormat.ENCODING_PCM_16BIT, numberOfShort,
					 AudioTrack.MODE_STREAM);

			 audioTrack.play();
			 // In MODE_STREAM, play() starts the track and write() then feeds it the samples.
			 audioTrack.write(audioData, 0, numberOfShort);
		 } catch (Exception e) {

		 }

	 }
	/*				Here end the playRecord			*/	
	/*				Here start the Record				*/	
	static Boolean recording;

	public void startRecod() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"test.wav");
		DataOutputStream dataOutputStream = null;
		AudioRecord audioRecord = null;

		try {
			// FileOutputStream truncates an existing file, so each recording replaces the previous
			// one.
			file.createNewFile();
			OutputStream outputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					outputStream);
			dataOutputStream = new DataOutputStream(
					bufferedOutputStream);

			// Buffer size is computed for 16 kHz mono 16-bit input, matching the AudioRecord
			// below.
			int minBufferSize = AudioRecord
					.getMinBufferSize(16000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT);

			short[] audioData = new short[minBufferSize];

			audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, 16000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

			audioRecord.startRecording();

			// Ends only when the UI thread sets recording to false on release.
			while (recording) {
				int numberOfShort = audioRecord.read(audioData, 0,
						minBufferSize);
				// Writes only the count actually read. A negative error code writes nothing.
				for (int i = 0; i < numberOfShort; i++) {
					dataOutputStream.writeShort(audioData[i]);
				}
			}

			audioRecord.stop();
		} catch (Exception e) {

		} finally {
			// Frees the microphone and closes test.wav, whether or not recording failed.
			if (audioRecord != null) {
				audioRecord.release();
			}
			try {
				if (dataOutputStream != null) {
					dataOutputStream.close();
				}
			} catch (IOException e) {

			}
		}
	}	
	/*				Here end the Record			*/
}
