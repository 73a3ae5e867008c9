/*
 * Robolectric tests of DatabaseManager's splash-image and notification queries. Each call builds a
 * new DatabaseManager on the same application context, so rows written by one instance are read
 * through another.
 */
package com.sellavan.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.sellavan.app.bean.NotificationMsgBean;
import com.sellavan.app.bean.SplashImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager db() { return new DatabaseManager(RuntimeEnvironment.getApplication()); }

    @Test
    public void splashImageIsTheLatestOneWhoseWindowHoldsNow() {
        // Trace: at 120 only the first image qualifies; at 160 both do and the later one, /f/2, is
        // returned; at 300 the query returns null.
        db().saveSplashImage(new SplashImage(1, 100, 200, "http://a/1.png", "", "", "/f/1"));
        db().saveSplashImage(new SplashImage(2, 150, 300, "http://a/2.png", "", "", "/f/2"));
        assertEquals("/f/1", db().getSplashImage("120").getLocalUrl());
        assertEquals("/f/2", db().getSplashImage("160").getLocalUrl());
        assertNull(db().getSplashImage("300"));
    }

    @Test
    public void unreadCountDropsWhenAMessageIsRead() {
        // Two of the three messages, m1 and m2, are saved with 0 in their last field and are
        // counted unread; m3 with 1 is not.
        db().saveNotiMsg(new NotificationMsgBean(0, 3, 1, "v", "hello", "2024-01-01 10:00:00", "m1", 0));
        db().saveNotiMsg(new NotificationMsgBean(0, 1, 1, "v", "hi", "2024-01-01 10:00:00", "m2", 0));
        db().saveNotiMsg(new NotificationMsgBean(0, 3, 1, "v", "old", "2024-01-01 10:00:00", "m3", 1));
        assertEquals(2, db().countUnreadNotiMsgs());
        // Marking m1 lowers the count from 2 to 1.
        db().markNotiMsgRead("m1");
        assertEquals(1, db().countUnreadNotiMsgs());
    }
}
