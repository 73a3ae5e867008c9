package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the PhotoView zoomable image view (the library isn't used here): a plain ImageView, no zoom. */
public class PhotoView extends ImageView {
    /**
     * Unlike the library's PhotoView, neither constructor wires up touch handling, so pan and
     * double-tap do nothing.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
