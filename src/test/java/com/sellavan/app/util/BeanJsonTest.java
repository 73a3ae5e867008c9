/*
 * Checks how BeanJson turns address JSON into AddressBean lists and objects into string maps,
 * including empty and malformed input.
 */
package com.sellavan.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonSyntaxException;
import com.sellavan.app.bean.address.AddressBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BeanJsonTest {

    @Test
    public void listFieldsFollowServerKeys() {
        List<AddressBean> list = BeanJson.parseAddressList(
                "[{\"consignee_id\":\"7\",\"name\":\"Ann\",\"is_default\":\"1\",\"extra\":3},{\"name\":\"Bo\"}]");
        assertEquals(2, list.size());
        assertEquals("7", list.get(0).getConsignee_id());
        assertEquals("1", list.get(0).getIs_default());
        assertNull(list.get(1).getPhone());
    }

    @Test
    public void emptyInputGivesNullAndValuesReadAsText() {
        assertNull(BeanJson.parseAddressList(""));
        assertNull(BeanJson.parseAddress(null));
        Map<String, String> map = BeanJson.parseStringMap("{\"a\":1,\"b\":true}");
        // A number and a boolean come back as their text, "1" and "true".
        assertEquals("1", map.get("a"));
        assertEquals("true", map.get("b"));
    }

    /**
     * A JSON object where an array is expected does not give null; the syntax exception reaches
     * the caller.
     */
    @Test(expected = JsonSyntaxException.class)
    public void objectWhereListExpectedThrows() {
        BeanJson.parseAddressList("{\"name\":\"Ann\"}");
    }
}
