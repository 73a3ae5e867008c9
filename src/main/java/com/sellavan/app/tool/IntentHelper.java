package com.sellavan.app.tool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Where a banner leads: type 1 opens the goods (value = product id), type 2 the web page
 * (value = its address); any other type or an empty value leads nowhere (no intent).
 * The banner's position (option) goes along as extra "position_id".
 */
public class IntentHelper {

    public static class IntentBuilder {
        private final Context context;
        private int option;
        private int type;
        private String value;

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder setOption(int option) {
            this.option = option;
            return this;
        }

        public IntentBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public IntentBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        public Result build() {
            Intent intent = null;
            if (context != null && !TextUtils.isEmpty(value)) {
                if (type == 1) {
                    intent = new Intent().setClassName(context, "com.sellavan.app.activity.good.GoodsDetailsActivity")
                            .putExtra("product_id", value).putExtra("isSeckill", false);
                } else if (type == 2) {
                    intent = new Intent().setClassName(context, "com.sellavan.app.activity.good.GoodsDetailH5Activity")
                            .putExtra("nowUrl", value);
                }
                if (intent != null) intent.putExtra("position_id", option);
            }
            return new Result(intent);
        }
    }

    public static class Result {
        private final Intent intent;

        Result(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
