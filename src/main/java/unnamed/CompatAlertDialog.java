package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Holds the builder the app's dialogs are made with: the framework's own AlertDialog.Builder.
 */
public class CompatAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
