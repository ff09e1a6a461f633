/*
 * Ad unit IDs that MainDino and BacksPage read when they build their banner and interstitial ads.
 */
package arrow.talking.dinosaur;

public class arrowconst {
	
	public static String INTRESTITIAL_AD_PUB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static String BANNER_AD_PUB_ID = "YOUR_BANNER_AD_UNIT_ID";
	
	public static String MORE_APPS_LINK = "https://play.google.com/store/apps/developer?id=Example+Developer";
	
}
