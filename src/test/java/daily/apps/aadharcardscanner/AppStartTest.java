/*
 * Checks the app's start. The ads SDK is initialised once when the application is created, and the
 * launcher opens Splash with its fonts, native ad and scrolling titles. Splash's promo cards and
 * skip button start the expected intents. Banners stay hidden until they load and are emptied when
 * their activity is destroyed. The ad classes used here fill a view at once on loadAd, and
 * initialize writes one MobileAds log line.
 */
package daily.apps.aadharcardscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTypeface;

import unnamed.AppInitializer;

/** App setup, Splash, and the ad views. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Reads the family name that Robolectric's shadow records for the typeface, so the asserts
     * compare the font asset file names.
     */
    private static String font(TextView view) {
        Typeface typeface = view.getTypeface();
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void appSetupInitialisesAdsOncePerProcess() {
        App app = (App) RuntimeEnvironment.getApplication();
        // One log line is expected already, from the application's own start; a second init with
        // that same application object must add none.
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
        AppInitializer.with(app).init();
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
    }

    /** The launch test: README's start command runs it. */
    @Test
    public void launcherOpensSplashWithFontsNativeAdAndMarqueeTitles() throws Exception {
        Activity splash = AppRun.launch().get();
        assertTrue(splash instanceof Splash);
        assertEquals("LATO-BOLD.TTF", font((TextView) splash.findViewById(R.id.textViewTitle)));
        ViewGroup adContainer = (ViewGroup) splash.findViewById(R.id.native_ad_container);
        // The native ad is added in code as the container's first child.
        assertTrue(adContainer.getChildAt(0) instanceof NativeExpressAdView);
        for (int id : new int[]{R.id.at1, R.id.at2, R.id.at3, R.id.at4}) {
            TextView title = (TextView) splash.findViewById(id);
            assertEquals("LATO-REGULAR.TTF", font(title));
            // A marquee only scrolls while its view is selected, which is why both the ellipsize
            // mode and the selection are checked.
            assertEquals(TextUtils.TruncateAt.MARQUEE, title.getEllipsize());
            assertTrue(title.isSelected());
        }
    }

    @Test
    public void promoCardsOpenTheirStoreListings() throws Exception {
        Activity splash = AppRun.launch().get();
        String[] apps = {"a2ndwhatsapp", "fuellive", "onlineaadharstatus", "linkadharwithpancard"};
        int[] cards = {R.id.app1, R.id.app2, R.id.app3, R.id.app4};
        for (int i = 0; i < cards.length; i++) {
            splash.findViewById(cards[i]).performClick();
            Intent opened = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // Each card maps to the app at the same index. For example, i = 1 expects the store
            // page for daily.apps.fuellive.
            assertEquals("http://play.google.com/store/apps/details?id=daily.apps." + apps[i], opened.getDataString());
        }
        // Promo taps open the store but leave Splash running; only skip finishes it.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void skipOpensHomeAndFinishesSplash() throws Exception {
        Activity splash = AppRun.launch().get();
        splash.findViewById(R.id.skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannersStartHiddenShowOnLoadAndGoWithTheirActivity() throws Exception {
        // Inflated on its own, outside any activity, so no ad has loaded and the layout's own GONE
        // is what shows.
        assertEquals(View.GONE, View.inflate(RuntimeEnvironment.getApplication(), R.layout.activity_home, null)
                .findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, View.inflate(RuntimeEnvironment.getApplication(), R.layout.activity_saved_aadhaar_card, null)
                .findViewById(R.id.adView).getVisibility());
        HomeActivity home = AppRun.home();
        home.findViewById(R.id.show_saved_cards).performClick();
        ActivityController<? extends Activity> saved = AppRun.next(home);
        // VISIBLE with one child means the banner's ad loaded and the activity's listener then
        // showed it.
        for (Activity screen : new Activity[]{home, saved.get()}) {
            ViewGroup banner = (ViewGroup) screen.findViewById(R.id.adView);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(1, banner.getChildCount());
        }
        // The banner is looked up before destroy, so its child count can still be read afterwards.
        ViewGroup banner = (ViewGroup) saved.get().findViewById(R.id.adView);
        saved.pause().stop().destroy();
        // Destroying the activity must reach the banner's destroy, which removes the ad view.
        assertEquals(0, banner.getChildCount());
    }
}
