/*
 * Binds each saved card, a JSONObject, to one list row. The ten fields are written one per line as
 * name: value, and the row's delete control removes the card by uid both through the activity and
 * from the adapter's own list. Rows are reused, so every call sets the text and the click listener
 * again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import daily.apps.aadharcardscanner.R;
import daily.apps.aadharcardscanner.SavedAadhaarCardActivity;

/**
 * One row a saved card: its fields, and a control that deletes every card with its uid.
 */
public class SavedCardAdapter extends ArrayAdapter<JSONObject> {
    private static final String[] FIELDS = {"uid", "name", "gender", "yob", "co", "vtc", "po", "dist", "state", "pc"};
    private final SavedAadhaarCardActivity activity;

    public SavedCardAdapter(SavedAadhaarCardActivity activity, ArrayList<JSONObject> savedCardList) {
        super(activity, R.layout.saved_card_item, savedCardList);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.saved_card_item, parent, false);
        }
        JSONObject card = getItem(position);
        StringBuilder fields = new StringBuilder();
        for (String field : FIELDS) {
            // optString gives an empty value for a field that is missing, so a card without pc
            // still shows a pc: line and nothing throws.
            fields.append(field).append(": ").append(card.optString(field)).append('\n');
        }
        ((TextView) row.findViewById(R.id.tv_card_fields)).setText(fields.toString().trim());
        // Captured when the row is bound, so the listener deletes this card's uid even after the
        // row view is reused.
        final String uid = card.optString("uid");
        row.findViewById(R.id.iv_delete_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteCard(uid);
                // Walks backwards so a removal does not shift the indices still to be visited. For
                // example, uids 1, 2, 1 leave only 2.
                for (int i = getCount() - 1; i >= 0; i--) {
                    if (uid.equals(getItem(i).optString("uid"))) {
                        remove(getItem(i));
                    }
                }
            }
        });
        return row;
    }
}
