package arrow.talking.dinosaur;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Background picker. Each choice stores a drawable ID under "CHK_BACKS" and closes this screen.
 * MainDino reads that key each time it comes back to the front, so the pick shows on return.
 */
public class BacksPage extends Activity{

	SharedPreferences sharedPrefs;
	private InterstitialAd interstitial;
	
	@SuppressWarnings("deprecation") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backs_page);
		
		// Ad setup is wrapped so that any failure here leaves the picker working without ads.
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
	    			// The interstitial is shown as soon as it finishes loading, on top of this
	    			// screen.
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
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels; 
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		
		// Each choice button is set to 40% of the screen height (height / 2.5). For example, 1920
		// px gives 768 px. The layout params are changed before the first layout pass, so no
		// requestLayout is needed.
		findViewById(R.id.btnBack1).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.btnBack2).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.btnBack3).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.btnBack4).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.btnBack5).getLayoutParams().height = (int) (height / 2.5);
		findViewById(R.id.btnBack6).getLayoutParams().height = (int) (height / 2.5);
		
		findViewById(R.id.btnBack1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// do SharedPrefance things here
				Editor spe = sharedPrefs.edit();
				// commit() writes synchronously, so the choice is saved before finish() returns to
				// the previous screen.
				spe.putInt("CHK_BACKS", R.drawable.back_1);
				spe.commit();
				finish();
				
			}
		});
		findViewById(R.id.btnBack2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// do SharedPrefance things here
				Editor spe = sharedPrefs.edit();
				spe.putInt("CHK_BACKS", R.drawable.back_2);
				spe.commit();
				finish();
				
			}
		});
		findViewById(R.id.btnBack3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// do SharedPrefance things here
				Editor spe = sharedPrefs.edit();
				spe.putInt("CHK_BACKS", R.drawable.back_3);
				spe.commit();
				finish();
				
			}
		});
		findViewById(R.id.btnBack4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// do SharedPrefance things here
				Editor spe = sharedPrefs.edit();
				spe.putInt("CHK_BACKS", R.drawable.back_4);
				spe.commit();
				finish();
				
			}
		});
		findViewById(R.id.btnBack5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// do SharedPrefance things here
				Editor spe = sharedPrefs.edit();
				spe.putInt("CHK_BACKS", R.drawable.back_5);
				spe.commit();
				finish();
				
			}
		});
		findViewById(R.id.btnBack6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// do SharedPrefance things here
				Editor spe = sharedPrefs.edit();
				spe.putInt("CHK_BACKS", R.drawable.back_6);
				spe.commit();
				finish();
				
			}
		});
		
		
		// Leaves without touching "CHK_BACKS", so the current background stays.
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
	}
}
