/*
 * Drives the launcher activity under Robolectric through its help panel, its three job buttons, an
 * accelerometer shake and hold-to-speak recording. launch finds the launcher class from the
 * package's launch intent and runs full setup, and resId reads which drawable resource a view's
 * background came from, so most checks compare resource ids; BacksPageTest uses both helpers.
 * Recording is faked at both ends: an AudioRecordSource feeds numbered samples at the real rate,
 * and TrackShadow collects what playback writes.
 */
package arrow.talking.dinosaur;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainDinoTest {

	/** The host's media part: every sound lasts a second. */
	@Before
	public void media() {
		// The second argument is a preparation delay of zero, so a source is ready as soon as it
		// is prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the activity that the manifest names as launcher, as the home screen does. */
	static ActivityController<? extends MainDino> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher is not MainDino or a
		// subclass of it.
		Class<? extends MainDino> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(MainDino.class);
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	static int resId(View view) {
		// getCreatedFromResId gives the id of the resource the drawable was loaded from, so it
		// works only for backgrounds set from a resource.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstLaunchShowsHelpBackgroundIdleDinoAndBanner() throws Exception {
		MainDino main = launch().get();
		assertEquals(View.VISIBLE, main.relHelp.getVisibility());
		assertEquals(R.drawable.back_1, resId(main.findViewById(R.id.mainRel)));
		assertEquals(R.drawable.dance_1, resId(main.imgDino));
		// The banner container's first child must be an AdView, here the empty one from stubs.
		assertTrue(((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void helpOkHidesAndCheckDecidesTheNextLaunch() throws Exception {
		MainDino main = launch().get();
		main.findViewById(R.id.btnHelpOk).performClick();
		assertEquals(View.GONE, main.relHelp.getVisibility());

		main.btnHelpChk.performClick();
		// The default of 0 differs from the expected 1, so the check passes only if the click
		// wrote the value.
		assertEquals(1, main.sharedPrefs.getInt("CHK_HELP", 0));
		assertEquals(R.drawable.help_chk_btn, resId(main.btnHelpChk));
		// A fresh launch reads the saved CHK_HELP of 1 and keeps the help panel hidden.
		assertEquals(View.GONE, launch().get().relHelp.getVisibility());

		main.btnHelpChk.performClick();
		// The default here is 1, so the expected 0 must come from the second click.
		assertEquals(0, main.sharedPrefs.getInt("CHK_HELP", 1));
		assertEquals(R.drawable.help_chk_btn_un, resId(main.btnHelpChk));
		assertEquals(View.VISIBLE, launch().get().relHelp.getVisibility());
	}

	/** Checks that a job plays its sound and animation for millis, ignoring presses meanwhile, then goes idle. */
	static void assertJob(MainDino main, int sound, int animation, long millis) {
		MediaPlayer player = main.mp1;
		// The running drawable is kept so the test can later check that presses during the job did
		// not replace it.
		AnimationDrawable running = (AnimationDrawable) main.imgDino.getBackground();
		assertEquals(sound, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		assertEquals(animation, resId(main.imgDino));
		assertTrue(running.isRunning());

		for (View button : new View[] {main.btnTop, main.btnCenter, main.btnBottom}) {
			button.performClick();
		}
		// The same player and drawable after three presses show that the presses started no new
		// job.
		assertSame(player, main.mp1);
		assertSame(running, main.imgDino.getBackground());

		// The job must still show its animation one millisecond before its end. With fire's 1750,
		// it is anim_laght at 1749 and idle at 1750.
		ShadowLooper.idleMainLooper(millis - 1, MILLISECONDS);
		assertEquals(animation, resId(main.imgDino));
		ShadowLooper.idleMainLooper(1, MILLISECONDS);
		// END is the state after release, so the player is freed at the end of the job.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(running.isRunning());
		assertEquals(R.drawable.dance_1, resId(main.imgDino));
	}

	@Test
	public void fireFlyAndDanceEachPlayTheirOwnSoundAndAnimation() throws Exception {
		MainDino main = launch().get();
		main.btnTop.performClick();
		// Each assertJob leaves the dino idle, so the next button press can start its own job.
		assertJob(main, R.raw.fire, R.drawable.anim_laght, 1750);
		main.btnCenter.performClick();
		assertJob(main, R.raw.fly, R.drawable.anim_fly, 3500);
		main.btnBottom.performClick();
		assertJob(main, R.raw.dance, R.drawable.anim_dance, 3500);
	}

	static void tilt(ShadowSensorManager sensors, Sensor accelerometer, float x, float y, float z) {
		// Builds one accelerometer reading from x, y and z and hands it to every listener
		// registered for that sensor.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
	}

	@Test
	public void aShakeOnXOfMoreThanThirteenDancesWhileInFront() throws Exception {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
		sensors.addSensor(accelerometer);
		ActivityController<? extends MainDino> controller = launch();
		MainDino main = controller.get();
		// The listener is present after resume, gone after pause and back after the next resume.
		assertTrue(sensors.hasListener(main, accelerometer));
		controller.pause();
		assertFalse(sensors.hasListener(main));
		controller.resume();
		assertTrue(sensors.hasListener(main, accelerometer));

		// An x step of 13, from 20 to 7, then no x change while y and z swing by 20 each, must
		// leave the dino idle.
		tilt(sensors, accelerometer, 20, 0, 0);
		tilt(sensors, accelerometer, 7, 0, 0);
		tilt(sensors, accelerometer, 7, 20, -20);
		assertEquals(R.drawable.dance_1, resId(main.imgDino));
		// The step from 7 to 20.5 is 13.5 on x, just past thirteen, and starts the dance.
		tilt(sensors, accelerometer, 20.5f, 20, -20);
		assertJob(main, R.raw.dance, R.drawable.anim_dance, 3500);
	}

	/** Sees the samples that AudioTrack.write(short[], ...) hands on to the native layer. */
	@Implements(AudioTrack.class)
	public static class TrackShadow extends ShadowAudioTrack {
		/**
		 * These fields are static because Robolectric builds the shadow itself, so the test reads
		 * the results through the class.
		 */
		static final List<Short> played = new ArrayList<>();
		static int sampleRate;
		/**
		 * The latch opens on the first write, letting the test wait for playback on another
		 * thread.
		 */
		static final CountDownLatch written = new CountDownLatch(1);
		@RealObject AudioTrack track;

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			sampleRate = track.getSampleRate();
			for (int i = 0; i < size; i++) {
				played.add(data[offset + i]);
			}
			written.countDown();
			return size;
		}
	}

	@Test
	@Config(shadows = TrackShadow.class)
	public void holdingSpeakRecordsTheMicrophoneAndReleasingPlaysItBackFaster() throws Exception {
		// The provider may run off the test thread, so an AtomicReference holds the record, and
		// compareAndSet keeps only the first one.
		AtomicReference<AudioRecord> recorder = new AtomicReference<>();
		// A microphone at the real rate, 16,000 samples a second, of the samples 0, 7, 14, ...
		int[] next = {0};
		ShadowAudioRecord.AudioRecordSource microphone = new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					// Sleeping size/16000 of a second paces the reads at the real rate; a read of
					// 1600 samples takes 100 ms.
					Thread.sleep(size * 1000L / 16000);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++) {
					// next[0] counts samples handed out. The cast wraps after sample 4681 (7 ×
					// 4681 = 32767), which the playback check at the end repeats.
					data[offset + i] = (short) (7 * next[0]++);
				}
				return size;
			}
		};
		ShadowAudioRecord.setSourceProvider(record -> {
			recorder.compareAndSet(null, record);
			return microphone;
		});
		MainDino main = launch().get();

		main.btnSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(R.drawable.record_hover, resId(main.btnSpeak));
		assertEquals("Start Recording....", ShadowToast.getTextOfLatestToast());
		// Held until test.wav holds half a second, however slow the machine.
		File wav = new File(Environment.getExternalStorageDirectory(), "test.wav");
		// 16-bit mono at 16,000 samples a second is 32,000 bytes a second, so 16,000 bytes is half
		// a second. The loop waits at most 100 × 100 ms, ten seconds.
		for (int wait = 0; wait < 100 && wav.length() < 16000; wait++) {
			Thread.sleep(100);
		}
		AudioRecord record = recorder.get();
		assertEquals(16000, record.getSampleRate());
		assertEquals(1, record.getChannelCount());
		assertEquals(AudioFormat.ENCODING_PCM_16BIT, record.getAudioFormat());

		main.btnSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(R.drawable.record, resId(main.btnSpeak));
		assertEquals("Stop Recording....", ShadowToast.getTextOfLatestToast());
		// The microphone is released, and the track gets every sample that it gave, once test.wav is closed.
		assertTrue(TrackShadow.written.await(10, SECONDS));
		assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState());
		// Playback at 19,500 against recording at 16,000 runs 1.21875 times faster.
		assertEquals(19500, TrackShadow.sampleRate);
		assertEquals(next[0], TrackShadow.played.size());
		// 8000 samples is half a second at 16,000 a second, matching the wait for test.wav.
		assertTrue(next[0] >= 8000);
		for (int i = 0; i < next[0]; i++) {
			// Comparing each sample in order shows that none was dropped, repeated or reordered on
			// the way to playback.
			assertEquals((short) (7 * i), (short) TrackShadow.played.get(i));
		}
	}
}
