package arrow.talking.dinosaur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainDinoTest {

	/** Starts the activity that the manifest names as launcher, as the home screen does. */
	static ActivityController<? extends MainDino> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends MainDino> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(MainDino.class);
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstLaunchShowsHelpBackgroundIdleDinoAndBanner() throws Exception {
		MainDino main = launch().get();
		assertEquals(View.VISIBLE, main.relHelp.getVisibility());
		assertEquals(R.drawable.back_1, resId(main.findViewById(R.id.mainRel)));
		assertEquals(R.drawable.dance_1, resId(main.imgDino));
		assertTrue(((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
	}
}
