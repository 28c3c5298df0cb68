// Stand-in for the barcode scanner's intent integration (see IntentIntegrator): one scan's result.
package com.google.zxing.integration.android;

/**
 * Only the text and the format here, unlike the library's result.
 */
public class IntentResult {
    private final String contents;
    private final String formatName;

    IntentResult(String contents, String formatName) {
        this.contents = contents;
        this.formatName = formatName;
    }

    public String getContents() {
        return contents;
    }

    public String getFormatName() {
        return formatName;
    }
}
