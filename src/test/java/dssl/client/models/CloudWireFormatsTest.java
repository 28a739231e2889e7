/*
 * Parses HomeFindResponse JSON through its companion serializer with the nonstrict parser, and
 * feeds JSON objects to CloudCurrencies, then checks the typed results.
 */
package dssl.client.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import dssl.client.screens.cloud.HomeFindResponse;

import kotlinx.serialization.json.Json;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cloud's answers as the app reads them: success or error by the "success" flag, and the
 * currency list by code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudWireFormatsTest {

    private static HomeFindResponse findHome(String json) {
        // Nonstrict parsing tolerates keys that the response classes do not declare.
        return Json.Companion.getNonstrict().parse(HomeFindResponse.Companion, json);
    }

    @Test
    public void responseIsReadAsSuccessOrErrorByItsFlag() {
        // A success value of 1 selects the Success variant, which carries the user and the homes
        // list.
        HomeFindResponse success = findHome("{\"success\":1,\"user\":\"user@example.com\",\"homes\":["
                + "{\"account\":\"user@example.com\",\"is_mine\":true,\"is_primary\":true,\"node\":\"n1\",\"region\":\"r1\"}]}");
        assertTrue(success instanceof HomeFindResponse.Success);
        assertEquals("n1", ((HomeFindResponse.Success) success).getHomes().get(0).getNode());

        // A success value of 0 selects Error, which is compared by value with its description.
        HomeFindResponse error = findHome("{\"success\":0,\"description\":\"no such user\"}");
        assertEquals(new HomeFindResponse.Error("no such user"), error);
    }

    @Test
    public void currenciesAreKeptByCodeAndAMalformedListEmptiesThem() throws Exception {
        // EUR has no fields yet still counts. Its symbol comes from the code, since the JSON gives
        // none.
        CloudCurrencies.consumeCurrenciesJson(new JSONObject("{\"USD\":{\"name\":\"Dollar\"},\"EUR\":{}}"));
        assertEquals(2, CloudCurrencies.getCurrencies().size());
        assertTrue(CloudCurrencies.getCurrencies().containsKey("EUR"));
        assertEquals("\u20AC", CloudCurrencies.getCurrencySymbol("EUR"));

        // A currency whose value is not an object leaves the map empty, so USD and EUR from the
        // previous call are gone too.
        CloudCurrencies.consumeCurrenciesJson(new JSONObject("{\"USD\":5}"));
        assertTrue(CloudCurrencies.getCurrencies().isEmpty());
    }
}
