/*
 * Checks the saved-cards screen against what storage holds. It expects one row per stored card,
 * and the empty-state text when storage has nothing or an empty array. Deleting by uid must update
 * both the list and storage, and back or the home control must close the screen. Each test reaches
 * the screen from the launcher through HomeActivity, and writes storage directly when it needs
 * exact contents.
 */
package daily.apps.aadharcardscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CardStorage;

/** SavedAadhaarCardActivity's jobs, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SavedAadhaarCardActivityTest {
    /**
     * Uses the same application-wide preferences that the activity reads, so what is written here
     * shows on any screen opened afterwards.
     */
    private final CardStorage storage = new CardStorage(RuntimeEnvironment.getApplication());

    private static Activity openSavedCards(HomeActivity home) throws Exception {
        home.findViewById(R.id.show_saved_cards).performClick();
        return AppRun.next(home).get();
    }

    private static ListView list(Activity saved) {
        return (ListView) saved.findViewById(R.id.lv_saved_card_list);
    }

    private static View row(Activity saved, int position) {
        // Asks the adapter for a new row with no view to reuse, so the row reflects whatever item
        // is at that position now.
        return list(saved).getAdapter().getView(position, null, list(saved));
    }

    private static void assertEmptyState(Activity saved) {
        assertEquals(View.VISIBLE, saved.findViewById(R.id.tv_no_saved_card).getVisibility());
        assertEquals(View.GONE, list(saved).getVisibility());
    }

    @Test
    public void listsOneRowPerSavedCard() throws Exception {
        HomeActivity home = AppRun.home();
        for (String card : new String[]{HomeActivityTest.ASHA, HomeActivityTest.VIJAY}) {
            HomeActivityTest.scan(home, Activity.RESULT_OK, card);
            home.findViewById(R.id.save_data).performClick();
        }
        Activity saved = openSavedCards(home);
        assertEquals(View.GONE, saved.findViewById(R.id.tv_no_saved_card).getVisibility());
        assertEquals(2, list(saved).getAdapter().getCount());
        String first = ((TextView) row(saved, 0).findViewById(R.id.tv_card_fields)).getText().toString();
        assertTrue(first.contains("uid: 123456789012") && first.contains("name: Asha Rao") && first.contains("pc: 580020"));
        String second = ((TextView) row(saved, 1).findViewById(R.id.tv_card_fields)).getText().toString();
        assertTrue(second.contains("name: Vijay Kumar") && second.contains("co: S/O Raj Kumar"));
    }

    @Test
    public void showsTheEmptyStateWhenNothingOrAnEmptyArrayIsStored() throws Exception {
        // First with nothing stored, then with the text of an empty array.
        assertEmptyState(openSavedCards(AppRun.home()));
        storage.write("[]");
        assertEmptyState(openSavedCards(AppRun.home()));
    }

    @Test
    public void deleteRemovesEveryEntryWithThatUidThenShowsTheEmptyState() throws Exception {
        // Two entries share uid 1, so deleting the first row must remove both and leave only
        // Vijay.
        storage.write("[{\"uid\":\"1\",\"name\":\"Asha\"},{\"uid\":\"2\",\"name\":\"Vijay\"},{\"uid\":\"1\",\"name\":\"Asha again\"}]");
        Activity saved = openSavedCards(AppRun.home());
        ListAdapter rows = list(saved).getAdapter();
        row(saved, 0).findViewById(R.id.iv_delete_card).performClick();
        // rows was taken before the click, so the same adapter's count must drop from 3 to 1.
        assertEquals(1, rows.getCount());
        JSONArray left = new JSONArray(storage.read());
        assertEquals(1, left.length());
        assertEquals("Vijay", left.getJSONObject(0).getString("name"));
        // The list stays visible while one card remains.
        assertEquals(View.VISIBLE, list(saved).getVisibility());

        row(saved, 0).findViewById(R.id.iv_delete_card).performClick();
        assertEquals(0, rows.getCount());
        // After the last delete, storage holds an empty array rather than nothing.
        assertEquals("[]", storage.read());
        assertEmptyState(saved);
    }

    @Test
    public void backOrTheHomeControlFinishesTheScreen() throws Exception {
        Activity saved = openSavedCards(AppRun.home());
        saved.onBackPressed();
        assertTrue(saved.isFinishing());
        // A fresh screen is opened, because the first one is already finishing.
        saved = openSavedCards(AppRun.home());
        saved.findViewById(R.id.back_home).performClick();
        assertTrue(saved.isFinishing());
    }
}
