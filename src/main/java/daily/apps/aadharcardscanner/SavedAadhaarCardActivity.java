/*
 * Lists the cards kept in CardStorage: onCreate parses the stored JSON array and hands its objects
 * to SavedCardAdapter, or shows the empty message when there are none. deleteCard rewrites storage
 * without the given uid and switches to the empty message once nothing remains; it changes only
 * storage and the visibility of the empty message and the list. A banner is shown, and back shows
 * a loaded interstitial before finishing.
 */
package daily.apps.aadharcardscanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CardStorage;
import unnamed.SavedCardAdapter;

public class SavedAadhaarCardActivity extends AppCompatActivity {
    private CardStorage storage;
    private ArrayList<JSONObject> savedCardList;
    private ListView cardList;
    private JSONArray savedCards;
    private TextView emptyView;
    InterstitialAd interstitialAd;
    private AdView adView;


    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();

        interstitialAd.loadAd(adRequest);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_aadhaar_card);
        loadInterstitialAd();
        adView = findViewById(R.id.adView);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Attach the AdListener to the AdView object
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        adView.loadAd(adRequest);
        emptyView = findViewById(R.id.tv_no_saved_card);
        cardList = findViewById(R.id.lv_saved_card_list);
        storage = new CardStorage(this);
        // An empty stored string and a stored empty array both lead to the empty message.
        // Malformed text throws JSONException, which is only printed and leaves both views as the
        // layout defines them.
        String savedCardsJson = storage.read();
        if(savedCardsJson.length() >0){
            try {
                savedCards = new JSONArray(savedCardsJson);
                if(savedCards.length() <1){
                    emptyView.setVisibility(View.VISIBLE);
                    cardList.setVisibility(View.GONE);
                }else{
                    // The adapter takes an ArrayList<JSONObject>, so the array's entries are
                    // copied into one in stored order.
                    savedCardList = new ArrayList<JSONObject>();
                    for(int i=0;i<savedCards.length();i++){
                        JSONObject savedCardJson = savedCards.getJSONObject(i);
                        savedCardList.add(savedCardJson);
                    }
                    SavedCardAdapter adapter = new SavedCardAdapter(this, savedCardList);
                    cardList.setAdapter(adapter);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            emptyView.setVisibility(View.VISIBLE);
            cardList.setVisibility(View.GONE);
        }


    }

    /**
     * Reads storage again instead of using savedCards, so it works on the current stored text.
     * scannedUid must be non-null because equals is called on it, and every entry with a matching
     * uid is dropped. Example: stored uids "1" and "2" with scannedUid "2" write back an array
     * holding only "1", and the list stays visible. An entry without uid throws JSONException
     * before anything is written.
     */
    public void deleteCard(String scannedUid){
        String savedCardsJson = storage.read();
        if(savedCardsJson.length() >0){
            try {
                JSONArray tempSavedArray = new JSONArray(savedCardsJson);
                JSONArray newSaveArray = new JSONArray();
                for(int i=0;i<tempSavedArray.length();i++){


                    if(!scannedUid.equals(tempSavedArray.getJSONObject(i).getString("uid"))){
                        newSaveArray.put(tempSavedArray.getJSONObject(i));
                    }
                }
                storage.write(newSaveArray.toString());
                // Only the emptied case changes visibility; the row shown in the list is not
                // removed here.
                if(newSaveArray.length() <1){
                    emptyView.setVisibility(View.VISIBLE);
                    cardList.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showHome(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Back always ends in finish(), either straight away or once the interstitial has closed.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
