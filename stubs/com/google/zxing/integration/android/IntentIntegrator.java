// Stand-in for the barcode scanner's intent integration: the camera scanner is a device and is not
// rebuilt. It speaks the scanner's intent protocol; whatever answers that intent does the scan.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;

public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final Collection<String> QR_CODE_TYPES = Collections.singletonList("QR_CODE");

    private final Activity activity;
    private final Intent scanIntent = new Intent("com.google.zxing.client.android.SCAN");

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public void setDesiredBarcodeFormats(Collection<String> formats) {
        scanIntent.putExtra("SCAN_FORMATS", TextUtils.join(",", formats));
    }

    public void setPrompt(String prompt) {
        scanIntent.putExtra("PROMPT_MESSAGE", prompt);
    }

    public void setResultDisplayDuration(long resultDisplayDurationMs) {
        scanIntent.putExtra("RESULT_DISPLAY_DURATION_MS", resultDisplayDurationMs);
    }

    public void setCameraId(int cameraId) {
        scanIntent.putExtra("SCAN_CAMERA_ID", cameraId);
    }

    public void initiateScan() {
        activity.startActivityForResult(scanIntent, REQUEST_CODE);
    }

    /** Null unless the result answers this integration's request; null contents when the scan was cancelled. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Keeps only the text and the format in this stub; the library's parser also reads the
            // raw bytes, orientation and error-correction extras.
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_RESULT_FORMAT"));
        }
        return new IntentResult(null, null);
    }
}
