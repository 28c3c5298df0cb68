/*
 * Start screen showing a native express ad, a title and four cards, each opening another app's
 * store listing by package id. Only the skip view moves on: it starts HomeActivity and finishes
 * this activity, so back from the home screen never returns here. The native ad view is created in
 * code and added to a container from the layout, and the lifecycle overrides pause, resume and
 * destroy it.
 */
package daily.apps.aadharcardscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class Splash extends Activity {
    CardView appCard1, appCard2, appCard3, appCard4;
    TextView appTitle1, appTitle2, appTitle3, appTitle4;
    private NativeExpressAdView nativeAdView;

    ImageView skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // This must run before onResume, because that override calls nativeAdView.resume() without
        // a null check.
        setupNativeAd();
        // Both fonts come from the assets folder; if a file is missing, createFromAsset throws and
        // onCreate stops.
        Typeface titleFont = Typeface.createFromAsset(getApplicationContext().
                getAssets(), "LATO-BOLD.TTF");

        Typeface textFont = Typeface.createFromAsset(getApplicationContext().
                getAssets(), "LATO-REGULAR.TTF");
        TextView title = findViewById(R.id.textViewTitle);
        title.setTypeface(titleFont);

        appCard1 = findViewById(R.id.app1);
        appCard2 = findViewById(R.id.app2);
        appCard3 = findViewById(R.id.app3);
        appCard4 = findViewById(R.id.app4);

        skipButton = findViewById(R.id.skip);

        appTitle1 = findViewById(R.id.at1);
        appTitle2 = findViewById(R.id.at2);
        appTitle3 = findViewById(R.id.at3);
        appTitle4 = findViewById(R.id.at4);

        appTitle1.setTypeface(textFont);
        appTitle2.setTypeface(textFont);
        appTitle3.setTypeface(textFont);
        appTitle4.setTypeface(textFont);
        // setSelected(true) lets a TextView scroll as a marquee, but only if its layout sets
        // ellipsize to marquee.
        appTitle1.setSelected(true);
        appTitle2.setSelected(true);
        appTitle3.setSelected(true);
        appTitle4.setSelected(true);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(Splash.this, HomeActivity.class);
                startActivity(homeIntent);
                // finish() takes the splash off the back stack, so back on the home panel leads to
                // the exit dialog rather than here.
                finish();
            }
        });

        appCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card opens a fixed listing through ACTION_VIEW, and the splash stays open
                // underneath.
                Intent applink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=daily.apps.a2ndwhatsapp"));
                startActivity(applink);
            }
        });
        appCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent applink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=daily.apps.fuellive"));
                startActivity(applink);
            }
        });
        appCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent applink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=daily.apps.onlineaadharstatus"));
                startActivity(applink);
            }
        });
        appCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent applink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=daily.apps.linkadharwithpancard"));
                startActivity(applink);
            }
        });
    }

    public void setupNativeAd() {
        LinearLayout adContainer = findViewById(R.id.native_ad_container);
        adContainer.setOrientation(LinearLayout.VERTICAL);// This line sets the linear layout vertical
        // Create a native express ad view and set the ad unit ID
        nativeAdView = new NativeExpressAdView(Splash.this);
        // FULL_WIDTH makes the ad span its container, and 150 is the height in dp.
        nativeAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
        nativeAdView.setAdUnitId(getString(R.string.admob_native_medium));
        AdRequest.Builder requestBuilder = new AdRequest.Builder()
                .addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F");
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        // The view is attached to the container before the request is sent.
        adContainer.addView(nativeAdView);
        AdRequest request = requestBuilder.build();
        // Dispatch the ad request
        nativeAdView.loadAd(request);

    }


    @Override
    public void onResume() {
        super.onResume();
        nativeAdView.resume();
    }

    @Override
    public void onPause() {
        nativeAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        nativeAdView.destroy();
        super.onDestroy();
    }
}
