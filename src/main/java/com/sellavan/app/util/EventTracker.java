/*
 * Sends a usage event to TalkingData: every overload resolves its resource ids to strings and ends
 * in the last one, which calls TCAgent.onEvent with the event name, the label and the optional
 * parameters.
 */
package com.sellavan.app.util;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/** Usage events to TalkingData; the event id and label are string resources. */
public class EventTracker {

    /**
     * With no label or parameters given, the label is the empty string and params is null.
     */
    public static void trackEvent(Context context, int eventId) {
        trackEvent(context, eventId, "", null);
    }

    public static void trackEvent(Context context, int eventId, int labelId) {
        trackEvent(context, eventId, context.getString(labelId), null);
    }

    public static void trackEvent(Context context, int eventId, int labelId, Map<String, ?> params) {
        trackEvent(context, eventId, context.getString(labelId), params);
    }

    public static void trackEvent(Context context, int eventId, String label, Map<String, ?> params) {
        TCAgent.onEvent(context, context.getString(eventId), label, params);
    }
}
