package me.nereo.multi_image_selector;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the multi-image-selector picker screen (the library isn't used here). It shows
 * nothing and finishes at once with RESULT_CANCELED and no selection; a selection would come
 * back as the string list EXTRA_RESULT. The EXTRA_* request keys name the count and mode asked for.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "select_count";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final int MODE_SINGLE = 0;
    public static final String EXTRA_RESULT = "select_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers never get a selection here; the real picker answers RESULT_OK with the chosen
        // paths.
        setResult(RESULT_CANCELED);
        finish();
    }
}
