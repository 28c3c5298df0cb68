/*
 * Covers what HomeActivity does with a scan. It parses the scanned XML into ten fields, saves
 * cards by uid, shares the holder's name, adds a contact behind the READ_CONTACTS permission, and
 * handles back and exit. Every test starts from the launcher and goes through Splash. scan plays
 * both the Scan button and the scanner app by answering the started intent with a result.
 */
package daily.apps.aadharcardscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CardStorage;

/** HomeActivity's jobs, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * A full card that includes the XML declaration; VIJAY has none, so both forms go through the
     * parser.
     */
    static final String ASHA = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"123456789012\""
            + " name=\"Asha Rao\" gender=\"F\" yob=\"1990\" co=\"D/O Ravi Rao\" vtc=\"Hubli\" po=\"Hubli\""
            + " dist=\"Dharwad\" state=\"Karnataka\" pc=\"580020\"/>";
    static final String VIJAY = "<PrintLetterBarcodeData uid=\"987654321098\" name=\"Vijay Kumar\" gender=\"M\""
            + " yob=\"1985\" co=\"S/O Raj Kumar\" vtc=\"Mysuru\" po=\"Mysuru\" dist=\"Mysuru\" state=\"Karnataka\" pc=\"570001\"/>";
    private static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;

    private HomeActivity home;

    /**
     * Robolectric builds a new application for each test, so cards saved in one test do not reach
     * the next.
     */
    @Before
    public void startHome() throws Exception {
        home = AppRun.home();
    }

    /** Taps Scan and answers the scanner's intent; gives that intent. */
    static Intent scan(Activity home, int resultCode, String contents) {
        home.findViewById(R.id.scan_now).performClick();
        Intent scanIntent = shadowOf(home).getNextStartedActivity();
        // receiveResult delivers the answer as onActivityResult, with the request code the scan
        // intent was started with. The extras are attached even for a cancel; the parser reads
        // them only on RESULT_OK.
        shadowOf(home).receiveResult(scanIntent, resultCode,
                new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        return scanIntent;
    }

    private String shown(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * ll_data_wrapper is the home panel; a successful scan hides it and shows the scanned-data
     * panel instead.
     */
    private boolean homePanelShown() {
        return home.findViewById(R.id.ll_data_wrapper).getVisibility() == View.VISIBLE;
    }

    @Test
    public void scanStartsTheScannerForQrCodes() {
        // A cancel, so only the outgoing intent is checked here.
        Intent scanIntent = scan(home, Activity.RESULT_CANCELED, null);
        assertEquals("com.google.zxing.client.android.SCAN", scanIntent.getAction());
        assertEquals("QR_CODE", scanIntent.getStringExtra("SCAN_FORMATS"));
        assertEquals("Scan a Aadharcard QR Code", scanIntent.getStringExtra("PROMPT_MESSAGE"));
        // The -1 defaults make a missing extra fail the check instead of passing by chance.
        assertEquals(0, scanIntent.getIntExtra("SCAN_CAMERA_ID", -1));
        assertEquals(500L, scanIntent.getLongExtra("RESULT_DISPLAY_DURATION_MS", -1));
    }

    @Test
    public void scanResultShowsTheCardsTenFields() {
        scan(home, Activity.RESULT_OK, ASHA);
        assertFalse(homePanelShown());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_scanned_data_wrapper).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_action_button_wrapper).getVisibility());
        int[] views = {R.id.tv_sd_uid, R.id.tv_sd_name, R.id.tv_sd_gender, R.id.tv_sd_yob, R.id.tv_sd_co,
                R.id.tv_sd_vtc, R.id.tv_sd_po, R.id.tv_sd_dist, R.id.tv_sd_state, R.id.tv_sd_pc};
        String[] values = {"123456789012", "Asha Rao", "F", "1990", "D/O Ravi Rao", "Hubli", "Hubli", "Dharwad", "Karnataka", "580020"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(values[i], shown(views[i]));
        }
        // Back returns to the home panel so that a second scan can show; the second card's values
        // must replace the first card's.
        home.onBackPressed();
        scan(home, Activity.RESULT_OK, VIJAY);
        assertEquals("Vijay Kumar", shown(R.id.tv_sd_name));
        assertEquals("570001", shown(R.id.tv_sd_pc));
    }

    @Test
    public void cancelledForeignAndUnparsableResultsLeaveTheScreen() {
        scan(home, Activity.RESULT_CANCELED, null);
        assertTrue(homePanelShown());
        assertEquals(0, ShadowToast.shownToastCount());

        // Request code 2 is not the scanner's, so parseActivityResult gives null and the screen
        // shows the no-data toast.
        home.onActivityResult(2, Activity.RESULT_OK, new Intent());
        assertEquals("No scan data received!", ShadowToast.getTextOfLatestToast());

        // The tag is never closed, so parsing fails; the home panel stays and no field is filled.
        scan(home, Activity.RESULT_OK, "<PrintLetterBarcodeData uid=\"1\" name=\"Broken\"");
        assertTrue(homePanelShown());
        assertEquals("", shown(R.id.tv_sd_name));
    }

    @Test
    public void saveStoresEachUidOnceAndReturnsHome() throws Exception {
        // Five saves: no uid, Asha, Vijay, Asha again, and an empty element. A missing uid and the
        // empty element share the same empty uid, so the stored list ends as [no uid, Asha, Vijay]
        // and both repeats are dropped.
        for (String card : new String[]{"<PrintLetterBarcodeData name=\"No Uid\"/>", ASHA, VIJAY, ASHA, "<PrintLetterBarcodeData/>"}) {
            scan(home, Activity.RESULT_OK, card);
            home.findViewById(R.id.save_data).performClick();
            // Saving returns to the home panel even when the card is a duplicate and is not
            // stored.
            assertTrue(homePanelShown());
        }
        JSONArray saved = new JSONArray(new CardStorage(home).read());
        assertEquals(3, saved.length());
        assertEquals("", saved.getJSONObject(0).getString("uid"));
        assertEquals("Asha Rao", saved.getJSONObject(1).getString("name"));
        assertEquals("987654321098", saved.getJSONObject(2).getString("uid"));
        assertEquals("Mysuru", saved.getJSONObject(2).getString("dist"));
        // No log line may carry the holder's name or uid number.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("Asha Rao") || item.msg.contains("123456789012"));
        }
    }

    @Test
    public void shareSendsTheHoldersName() {
        scan(home, Activity.RESULT_OK, ASHA);
        home.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Asha Rao", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void addContactWithPermissionOpensTheInsertScreen() {
        // The permission is granted up front, so the click goes straight to the insert screen
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS);
        scan(home, Activity.RESULT_OK, VIJAY);
        home.findViewById(R.id.addcontact).performClick();
        Intent insert = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, insert.getType());
        assertEquals("Vijay Kumar", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // The uid goes in as the phone and the pin code as the secondary phone.
        assertEquals("987654321098", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("570001", insert.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
    }

    @Test
    public void addContactRequestsPermissionThenOpensOnlyOnGrant() {
        scan(home, Activity.RESULT_OK, ASHA);
        home.findViewById(R.id.addcontact).performClick();
        // Request code 1 must match the code passed back through onRequestPermissionsResult below.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(READ_CONTACTS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(home).getNextStartedActivity(); // the system's permission screen
        home.onRequestPermissionsResult(1, new String[]{READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing; only the later grant opens the insert screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(1, new String[]{READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Asha Rao", shadowOf(home).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.NAME));
    }

    @Test
    public void addContactShowsTheRationaleBeforeRequesting() {
        // When a rationale is required, a dialog comes first and the request waits until that
        // dialog is dismissed.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        scan(home, Activity.RESULT_OK, ASHA);
        home.findViewById(R.id.addcontact).performClick();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());
        rationale.dismiss();
        // Dialog dismiss listeners run from a message posted to the main looper, so the looper
        // must be idled before the request appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(READ_CONTACTS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void savedCardsButtonOpensSavedCards() {
        home.findViewById(R.id.show_saved_cards).performClick();
        assertEquals(SavedAadhaarCardActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheResultPanelThenOffersExit() {
        scan(home, Activity.RESULT_OK, ASHA);
        home.onBackPressed();
        assertTrue(homePanelShown());
        assertEquals(View.GONE, home.findViewById(R.id.ll_scanned_data_wrapper).getVisibility());

        // A second back, with the home panel already showing, opens the exit dialog.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.yes).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=daily.apps.aadharcardscanner",
                shadowOf(home).getNextStartedActivity().getDataString());
        // yes opens this app's store page without finishing; only never finishes the activity.
        assertFalse(home.isFinishing());
        exit.findViewById(R.id.never).performClick();
        assertTrue(home.isFinishing());
    }
}
