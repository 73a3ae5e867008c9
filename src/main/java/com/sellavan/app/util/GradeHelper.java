/*
 * Reads and writes the rating-prompt state, kept as the int "grade" in the "settings" preferences;
 * an unset value reads as 0, so the prompt shows.
 */
package com.sellavan.app.util;

/** The rating prompt's state (UserPrefs' grade flag): 2 later, 3 never, 4 rated; asked again unless 3 or 4. */
public class GradeHelper {
    public static boolean shouldShowGrade() {
        int state = UserPrefs.prefs("settings").getInt("grade", 0);
        return state != 3 && state != 4;
    }

    public static void setGradeState(int state) {
        UserPrefs.setGradeFlag(state);
    }
}
