package com.sellavan.app.tool;

import android.content.Context;
import android.content.Intent;

import com.sellavan.app.activity.community.ComShowMoodActivity;
import com.sellavan.app.activity.community.UserInfoDetailActivity;
import com.sellavan.app.activity.good.GoodsDetailH5Activity;
import com.sellavan.app.activity.live.CycLiveActivity;
import com.sellavan.app.activity.live.CycVideoActivity;
import com.sellavan.app.activity.live.LiveRecordActivity;

/**
 * The screen a banner opens, from its type and value: 1 a live, 2 a replay, 3 a video (live_id),
 * 4 a post (post id), 5 a user's profile (user id), anything else a web page (URL). The option is
 * the banner's place, kept for the caller's tracking.
 */
public class IntentHelper {
    public static class IntentBuilder {
        private final Context context;
        private int option, type;
        private String value;

        public IntentBuilder(Context context) { this.context = context; }

        public IntentBuilder setOption(int option) { this.option = option; return this; }

        public IntentBuilder setType(int type) { this.type = type; return this; }

        public IntentBuilder setValue(String value) { this.value = value; return this; }

        public Result build() {
            Intent intent;
            switch (type) {
                case 1: intent = new Intent(context, CycLiveActivity.class).putExtra("live_id", value); break;
                case 2: intent = new Intent(context, LiveRecordActivity.class).putExtra("live_id", value); break;
                case 3: intent = CycVideoActivity.newIntent(context, value, "", ""); break;
                case 4: intent = new Intent(context, ComShowMoodActivity.class).putExtra("postId", value); break;
                case 5: intent = UserInfoDetailActivity.newIntent(context, value); break;
                default: intent = GoodsDetailH5Activity.createIntent(context, value, "");
            }
            return new Result(intent, option);
        }
    }

    public static class Result {
        private final Intent intent;
        public final int option;

        Result(Intent intent, int option) { this.intent = intent; this.option = option; }

        public Intent getIntent() { return intent; }
    }
}
