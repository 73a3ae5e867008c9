/*
 * Error side of the hot-key request: the failure is written to the debug log under the HotKeys
 * tag, and no other state is touched.
 */
package com.sellavan.app.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellavan.app.util.LogUtil;

/** The hot keys could not be loaded; the ones kept from before stay. */
class HotKeysErrorListener implements Response.ErrorListener {
    HotKeysErrorListener(SplashActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("HotKeys", String.valueOf(error));
    }
}
