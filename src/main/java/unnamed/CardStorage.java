/*
 * Keeps one piece of JSON text under a single key, in a private preferences file that has the same
 * name as the key; read gives the text back and write replaces it whole.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved cards, as the text of one JSON array, kept in the app's private preferences.
 */
public class CardStorage {
    private static final String KEY_SAVED_CARDS = "saved_cards";
    private final SharedPreferences preferences;

    public CardStorage(Context context) {
        preferences = context.getSharedPreferences(KEY_SAVED_CARDS, Context.MODE_PRIVATE);
    }

    /** The saved cards' JSON text, or "" when nothing was saved yet. */
    public String read() {
        return preferences.getString(KEY_SAVED_CARDS, "");
    }

    /** Replaces the saved cards' JSON text. */
    public void write(String savedCardsJson) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after it already sees the new text.
        preferences.edit().putString(KEY_SAVED_CARDS, savedCardsJson).apply();
    }
}
