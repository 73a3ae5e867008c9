package corer.me.showcase.b;

import android.view.View;

/** Stand-in for the ShowCaseView library's content holder, under the name the app calls: the view shown over the screen. */
public class b_2 {
    public final View content;

    public b_2(View content) {
        this.content = content;
    }
}
