/*
 * Checks the background picker that the main screen opens. Each of its six choice buttons is sized
 * from the screen height, and a pick is saved under CHK_BACKS, closes the picker and shows on the
 * main screen once it resumes. Leaving by the back button keeps the saved pick. openPicker goes
 * through the main screen's button and builds the picker from the intent that press started, so a
 * wrong target fails at once.
 */
package arrow.talking.dinosaur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BacksPageTest {

	/** Opens the picker from the main screen's button, as a user does. */
	static BacksPage openPicker(MainDino main) {
		main.findViewById(R.id.btnBacks).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BacksPage.class.getName(), intent.getComponent().getClassName());
		// setup() takes the picker through create, start and resume, so its layout params are set
		// when the test reads them.
		return Robolectric.buildActivity(BacksPage.class, intent).setup().get();
	}

	@Test
	public void aPickShowsOnReturnAndBackKeepsIt() throws Exception {
		ActivityController<? extends MainDino> main = MainDinoTest.launch();
		BacksPage picker = openPicker(main.get());
		int height = picker.getResources().getDisplayMetrics().heightPixels;
		for (int choice : new int[] {R.id.btnBack1, R.id.btnBack2, R.id.btnBack3, R.id.btnBack4, R.id.btnBack5, R.id.btnBack6}) {
			// The cast truncates: a screen 1001 pixels high gives 400.4, so 400.
			assertEquals((int) (height / 2.5), picker.findViewById(choice).getLayoutParams().height);
		}

		picker.findViewById(R.id.btnBack3).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(picker);
		assertEquals(R.drawable.back_3, prefs.getInt("CHK_BACKS", 0));
		assertTrue(picker.isFinishing());
		// The main activity goes through pause, stop, restart and resume, as it would under the
		// picker, so the background is checked after resume.
		main.pause().stop().restart().start().resume();
		assertEquals(R.drawable.back_3, MainDinoTest.resId(main.get().findViewById(R.id.mainRel)));

		picker = openPicker(main.get());
		picker.findViewById(R.id.btnBack).performClick();
		assertTrue(picker.isFinishing());
		// Leaving by back writes nothing new, so back_3 from the earlier pick stays.
		assertEquals(R.drawable.back_3, prefs.getInt("CHK_BACKS", 0));
	}
}
