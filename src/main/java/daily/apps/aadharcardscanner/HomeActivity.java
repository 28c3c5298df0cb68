/*
 * Scans a QR code with the ZXing IntentIntegrator, reads the card fields from the attributes of a
 * PrintLetterBarcodeData XML element, and shows them in place of the home panel. The scanned
 * values sit in the card* fields, which later feed saving, sharing and the contact editor, so
 * those actions use whichever scan was parsed last. Saved cards are kept in CardStorage as one
 * JSON array string, and a card's uid decides whether it is already saved. Scanning, saving,
 * adding a contact, opening the saved list and leaving the result panel first show the
 * interstitial when one is loaded, run their action once it closes and load a fresh one; with no
 * ad loaded the action runs at once. Back returns from the result panel to the home panel and,
 * from the home panel, opens an exit dialog.
 */
package daily.apps.aadharcardscanner;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.CardStorage;

public class HomeActivity extends AppCompatActivity {
    /**
     * Replaced by a new instance on every loadInterstitialAd call, so a listener set on an earlier
     * instance is not carried over; each action therefore sets its own listener right before
     * show().
     */
    InterstitialAd interstitialAd;
    private AdView adView;
    ImageView cancelButton, shareButton, addContactButton;
    TextView uidView, nameView, genderView, yobView, coView, vtcView, poView, distView, stateView, pcView, titleView;
    /**
     * Hold the last parsed scan. An attribute missing from the XML leaves its field null until
     * saveCard replaces it with an empty string, and a scan with no PrintLetterBarcodeData element
     * leaves the previous values in place.
     */
    String cardUid, cardName, cardGender, cardYob, cardCo, cardVtc, cardPo, cardDist, cardState, cardPc;
    LinearLayout scannedDataWrapper, actionButtonWrapper, dataWrapper;
    /**
     * One object reused for every save; each saveCard call overwrites the same ten keys before the
     * array is serialized into storage.
     */
    JSONObject cardJson = new JSONObject();
    CardStorage storage;


    /**
     * The new ad is usable only once isLoaded() turns true, so every caller checks that first and
     * otherwise runs its action directly.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(HomeActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();

        interstitialAd.loadAd(adRequest);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the activity theme supplies an action bar; without one getSupportActionBar()
        // returns null.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_home);
        adView = findViewById(R.id.adView);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Attach the AdListener to the AdView object
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is made visible only from onAdLoaded, so a failed request never makes
                // it visible here.
                adView.setVisibility(View.VISIBLE);
            }
        });

        adView.loadAd(adRequest);
        // Starts loading the first interstitial so one may be ready by the time a button is
        // pressed.
        loadInterstitialAd();
        uidView = findViewById(R.id.tv_sd_uid);
        nameView = findViewById(R.id.tv_sd_name);
        genderView = findViewById(R.id.tv_sd_gender);
        yobView = findViewById(R.id.tv_sd_yob);
        coView = findViewById(R.id.tv_sd_co);
        vtcView = findViewById(R.id.tv_sd_vtc);
        poView = findViewById(R.id.tv_sd_po);
        distView = findViewById(R.id.tv_sd_dist);
        stateView = findViewById(R.id.tv_sd_state);
        pcView = findViewById(R.id.tv_sd_pc);
        cancelButton = findViewById(R.id.tv_cancel_action);
        titleView=findViewById(R.id.t1);

        Typeface title = Typeface.createFromAsset(getAssets(),
                "Montserrat-Medium.otf");
        titleView.setTypeface(title);

        shareButton = findViewById(R.id.share);
        scannedDataWrapper = findViewById(R.id.ll_scanned_data_wrapper);
        dataWrapper = findViewById(R.id.ll_data_wrapper);
        actionButtonWrapper = findViewById(R.id.ll_action_button_wrapper);
        addContactButton = findViewById(R.id.addcontact);
        // The permission request waits until the ad closes, so the permission dialog never appears
        // on top of the ad.
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A shown interstitial cannot be shown again, so a new one is loaded
                            // as soon as this one closes.
                            loadInterstitialAd();
                            ensureContactsPermission();
                        }
                    });
                    interstitialAd.show();
                } else {
                    ensureContactsPermission();
                }

            }
        });

        storage = new CardStorage(this);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData();
            }
        });
    }

    /**
     * Starts a ZXing scan limited to QR formats on camera id 0, showing the decoded result for 500
     * ms before returning; the result arrives in onActivityResult.
     */
    public void scanNow(View view) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    IntentIntegrator integrator = new IntentIntegrator(HomeActivity.this);
                    integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                    integrator.setPrompt("Scan a Aadharcard QR Code");
                    integrator.setResultDisplayDuration(500);
                    integrator.setCameraId(0);
                    integrator.initiateScan();
                }
            });
            interstitialAd.show();
        } else {
            // Same scanner setup as in the ad-closed branch above; the two must be changed
            // together.
            IntentIntegrator integrator = new IntentIntegrator(HomeActivity.this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
            integrator.setPrompt("Scan a Aadharcard QR Code");
            integrator.setResultDisplayDuration(500);
            integrator.setCameraId(0);
            integrator.initiateScan();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A null result means the activity result did not come from the scanner. A cancelled scan
        // gives a non-null result with null contents, which is ignored without a message, and so
        // is the result of the contact insert screen (request code 1).
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            String scanContent = scanningResult.getContents();
            scanningResult.getFormatName();
            // An empty result is skipped like a null one, so showScannedData is not called and the
            // panels stay as they were.
            if(scanContent!=null && !scanContent.isEmpty()){
                parseQrContents(scanContent);
            }

        }else if(requestCode != 1){
            Toast toast = Toast.makeText(getApplicationContext(),
                    "No scan data received!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Walks the XML events until END_DOCUMENT and reads only the start tag named
     * PrintLetterBarcodeData; other elements and text are just logged. showScannedData runs after
     * any parse that completes, even when no such element appeared, in which case the previous
     * values are shown again. Malformed XML throws XmlPullParserException, which is only printed
     * and skips showScannedData, so the screen does not change.
     */
    protected void parseQrContents(String qrContents){
        Log.d("QrScan","Scan received"); // the contents hold personal data and are not logged
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            // With namespaces off, getName() gives the raw tag name and attributes are looked up
            // with a null namespace.
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput(new StringReader(qrContents));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                    Log.d("QrScan","Start document");
                } else if(eventType == XmlPullParser.START_TAG) {
                    // Putting the constant first keeps the comparison from throwing if getName()
                    // returns null.
                    if ("PrintLetterBarcodeData".equals(xpp.getName())) {
                        // getAttributeValue returns null for an attribute that is absent. saveCard
                        // later turns those nulls into empty strings.
                        cardUid = xpp.getAttributeValue(null, "uid");
                        cardName = xpp.getAttributeValue(null, "name");
                        // Only whether a name was present is logged, at ASSERT priority.
                        Log.println(Log.ASSERT,"namesss",cardName != null ? "name read" : "no name");
                        cardGender = xpp.getAttributeValue(null, "gender");
                        cardYob = xpp.getAttributeValue(null, "yob");
                        cardCo = xpp.getAttributeValue(null, "co");
                        cardVtc = xpp.getAttributeValue(null, "vtc");
                        cardPo = xpp.getAttributeValue(null, "po");
                        cardDist = xpp.getAttributeValue(null, "dist");
                        cardState = xpp.getAttributeValue(null, "state");
                        cardPc = xpp.getAttributeValue(null, "pc");

                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                    Log.d("QrScan","End tag "+xpp.getName());
                } else if(eventType == XmlPullParser.TEXT) {
                    Log.d("QrScan","Text "+xpp.getText());
                }
                // For example, <PrintLetterBarcodeData uid="1"/> yields START_DOCUMENT, START_TAG,
                // END_TAG, END_DOCUMENT, and the loop stops at the last one.
                eventType = xpp.next();
            }
            showScannedData();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the home panel for the result and action panels, then fills the ten views from the
     * card* fields; a null field shows as empty text.
     */
    public void showScannedData(){
        dataWrapper.setVisibility(View.GONE);
        scannedDataWrapper.setVisibility(View.VISIBLE);
        actionButtonWrapper.setVisibility(View.VISIBLE);
        uidView.setText("");
        nameView.setText("");
        genderView.setText("");
        yobView.setText("");
        coView.setText("");
        vtcView.setText("");
        poView.setText("");
        distView.setText("");
        stateView.setText("");
        pcView.setText("");
        uidView.setText(cardUid);
        nameView.setText(cardName);
        genderView.setText(cardGender);
        yobView.setText(cardYob);
        coView.setText(cardCo);
        vtcView.setText(cardVtc);
        poView.setText(cardPo);
        distView.setText(cardDist);
        stateView.setText(cardState);
        pcView.setText(cardPc);
    }

    /**
     * Delegates to onBackPressed, so from the result panel this returns to the home panel, after
     * an interstitial when one is loaded.
     */
    public void showHome(View view){
        onBackPressed();
    }

    public void saveData(View view){
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    saveCard();
                }
            });
            interstitialAd.show();
        } else {
            saveCard();
        }

    }
    /**
     * Builds one JSON object from the ten fields, with nulls replaced by empty strings so every
     * saved card has all keys, then appends it to the stored array unless a card with the same uid
     * is already there. Either way the cancel button is clicked to leave the result panel, so a
     * duplicate is dropped without any message. A JSONException from malformed stored text or an
     * entry lacking uid aborts the save and is only printed.
     */
    public void saveCard(){
        try {
            // The replacement is written back to the field, so after a save the current scan holds
            // empty strings instead of nulls.
            if(cardUid==null){
                cardUid = "";
            }
            cardJson.put("uid",cardUid);
            if(cardName==null){
                cardName = "";
            }
            cardJson.put("name",cardName);
            if(cardGender==null){
                cardGender = "";
            }
            cardJson.put("gender",cardGender);
            if(cardYob==null){
                cardYob = "";
            }
            cardJson.put("yob",cardYob);
            if(cardCo==null){
                cardCo = "";
            }
            cardJson.put("co",cardCo);
            if(cardVtc==null){
                cardVtc = "";
            }
            cardJson.put("vtc",cardVtc);
            if(cardPo==null){
                cardPo = "";
            }
            cardJson.put("po",cardPo);
            if(cardDist==null){
                cardDist = "";
            }
            cardJson.put("dist",cardDist);
            if(cardState==null){
                cardState = "";
            }
            cardJson.put("state",cardState);
            if(cardPc==null){
                cardPc = "";
            }
            cardJson.put("pc",cardPc);

            // read() must not return null, since length() is called on it; an empty string counts
            // as no saved cards.
            String savedCardsJson = storage.read();
            JSONArray savedCards;
            if(savedCardsJson.length() >0){
                savedCards = new JSONArray(savedCardsJson);
            }else{
                savedCards = new JSONArray();
            }
            // The empty-array branch below appends without a check because there is nothing to
            // compare against; it ends the same way as the not-found case.
            if(savedCards.length() >0){
                boolean is_already_saved = false;
                for(int i=0;i< savedCards.length();i++){
                    String uid = savedCards.getJSONObject(i).getString("uid");
                    // cardUid is non-null here, so equals cannot throw. Two scans that both lack a
                    // uid both store "" and count as the same card. Example: with stored uids
                    // "111" and "222" and cardUid "222", the loop stops at i = 1 and nothing is
                    // written.
                    if(cardUid.equals(uid)) {
                        cancelButton.performClick();
                        is_already_saved = true;
                        break;
                    }
                }
                if(!is_already_saved){
                    savedCards.put(cardJson);
                    Log.println(Log.ASSERT,"save","card saved");
                    storage.write(savedCards.toString());
                    cancelButton.performClick();
                }
            }else{
                savedCards.put(cardJson);
                Log.println(Log.ASSERT,"save","card saved");
                storage.write(savedCards.toString());
                cancelButton.performClick();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends only cardName as plain text through ACTION_SEND; none of the other fields are
     * included.
     */
    public void shareData() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, cardName);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Opens the system contact editor prefilled with cardName as the name, cardUid in the phone
     * field and cardPc in the secondary phone field. Request code 1 is the value that
     * onActivityResult checks to skip the "No scan data" toast when this editor returns.
     */
    public void openContactInsert(){
        Intent i = new Intent(Intent.ACTION_INSERT);
        i.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        i.putExtra(ContactsContract.Intents.Insert.NAME, cardName)
                .putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, cardPc)
                .putExtra(ContactsContract.Intents.Insert.PHONE, cardUid);
        int FETCH_CONTACT = 1;

        startActivityForResult(i, FETCH_CONTACT);

    }

        // First, this method checks whether permission has already been granted. If so, opens the
        // contacts app to add a new contact. If not, requests the contacts permission. After the user
        // grants the permission, the method creates and automatically fills the new contact.
        public void ensureContactsPermission() {
            // Below Android 6.0 permissions are granted at install time, so the editor opens
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request READ_CONTACTS permission from the user.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.READ_CONTACTS)) {
                        // Show the user why you need this permission.
                        AlertDialog.Builder builder
                                = new AlertDialog.Builder(HomeActivity.this);
                        builder.setTitle("Contacts access needed");
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setMessage("please confirm Contacts access");
                        builder.setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @TargetApi(Build.VERSION_CODES.M)
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Request code 1 routes the answer to
                                        // onRequestPermissionsResult below.
                                        requestPermissions(
                                                new String[]{Manifest.permission.READ_CONTACTS}, 1
                                        );
                                    }
                                });
                        builder.show();
                    } else {
                        // The permission has not been granted. Request READ_CONTACTS permission from the user.
                        ActivityCompat.requestPermissions(HomeActivity.this,
                                new String[]{Manifest.permission.READ_CONTACTS},
                                1);
                    }
                } else {
                    openContactInsert();
                }
            } else {
                openContactInsert();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               String[] permissions, int[] grantResults) {
            // Code 1 is the only permission request this activity makes. A denial, or an empty
            // grantResults when the request is interrupted, does nothing, so the user has to press
            // add contact again.
            switch (requestCode) {
                case 1:

                    // Contacts permission granted: open the contact insert screen.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openContactInsert();
                    }

                    break;

            }
        }

    /**
     * SavedAadhaarCardActivity reads storage in its own onCreate, so cards saved here appear each
     * time it starts.
     */
    public void showSavedCards(View view) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    Intent savedCardActivityIntent = new Intent(HomeActivity.this,SavedAadhaarCardActivity.class);
                    startActivity(savedCardActivityIntent);
                }
            });
            interstitialAd.show();
        } else {
            Intent savedCardActivityIntent = new Intent(this,SavedAadhaarCardActivity.class);
            startActivity(savedCardActivityIntent);
        }

    }

    @Override
    public void onBackPressed() {
            // A GONE home panel means the result panel is showing, so back restores the home panel
            // instead of leaving; from the home panel, back never finishes directly and only the
            // exit dialog can.
            if(dataWrapper.getVisibility()==View.GONE) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            dataWrapper.setVisibility(View.VISIBLE);
                            scannedDataWrapper.setVisibility(View.GONE);
                            actionButtonWrapper.setVisibility(View.GONE);
                        }
                    });
                    interstitialAd.show();
                } else {
                    dataWrapper.setVisibility(View.VISIBLE);
                    scannedDataWrapper.setVisibility(View.GONE);
                    actionButtonWrapper.setVisibility(View.GONE);
                }
            }else{
                showExitDialog();
            }

    }

    /**
     * The view with id yes opens this app's store listing and leaves the activity running. The
     * view with id never dismisses the dialog and finishes the activity.
     */
    private void showExitDialog() {

        // The transparent window background removes the dialog's default frame, so only the exit
        // layout is drawn.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView cancel = dialog.findViewById(R.id.never);
        TextView confirm = dialog.findViewById(R.id.yes);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent playstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(playstoreIntent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog window is not left attached to a finishing
                // activity.
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    /**
     * The banner is paused before the activity pauses and resumed after it resumes, so it
     * refreshes only while the screen is in the foreground.
     */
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
