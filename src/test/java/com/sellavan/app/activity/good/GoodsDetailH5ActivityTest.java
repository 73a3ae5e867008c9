/*
 * Tests the web goods page. Its title comes from the intent, and the stored session cookie is
 * copied into the WebView cookie store for the page address. The JavaScript bridge starts native
 * screens.
 */
package com.sellavan.app.activity.good;

import android.content.Intent;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.shop.ShopTestBase;
import com.sellavan.app.view.GoodsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailH5ActivityTest extends ShopTestBase {

    @Test
    public void webGoodsPageBridgeOpensListAndCart() {
        // The session cookie is stored before the screen opens, because its copy in CookieManager
        // is checked right after creation.
        com.sellavan.app.util.UserPrefs.putString(com.sellavan.app.util.UserPrefs.COOKIES, "sessionID", "PHPSESSID=abc");
        GoodsDetailH5Activity a = open(GoodsDetailH5Activity.class, GoodsDetailH5Activity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), "http://app.shop.example/index.php?c=shop&a=product&id=1", "商品详情"));
        assertEquals("商品详情", ((TextView) a.findViewById(R.id.header_title)).getText().toString());
        assertEquals("PHPSESSID=abc", android.webkit.CookieManager.getInstance().getCookie("http://app.shop.example/index.php?c=shop&a=product&id=1"));
        // The bridge is built as an inner instance of the screen and called directly, so no page
        // script is needed.
        GoodsDetailH5Activity.JsBridge bridge = a.new JsBridge();
        // A relative list link opens GoodsListActivity at once, so the started intent is read
        // without waiting.
        bridge.getUrlFromJs("index.php?c=shop&a=page&catalog_id=1", "0");
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        bridge.goCart();
        // goCart reaches MainActivity only after asynchronous work, hence the wait; that intent
        // must carry from = 1.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("from", 0));
    }

}
