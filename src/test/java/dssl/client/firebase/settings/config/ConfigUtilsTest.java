/*
 * Sets raw JSON strings under two remote config keys and checks what ConfigUtils makes of them. A
 * known popup name and a complete survey object parse to values, while an unknown name and an
 * incomplete survey give null.
 */
package dssl.client.firebase.settings.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;

public class ConfigUtilsTest {

    @Test
    public void parsesRemoteConfigValuesAndGivesNullForBadJson() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setString(ConfigKey.PROMO_ENDS_POPUP, "\"video\"");
        remoteConfig.setString(ConfigKey.CLOUD_SURVEY, "{\"url\":\"https://survey.example/q\",\"title\":\"T\","
                + "\"text\":\"X\",\"interval\":3,\"due_date\":\"2020-12-31\",\"max_display_count\":2}");

        assertEquals(PopupVariant.VideoLoad.INSTANCE, ConfigUtils.getPromoEndsPopup(remoteConfig));
        assertEquals(new SurveyConfig("https://survey.example/q", "T", "X", 3, "2020-12-31", 2),
                ConfigUtils.getSurveyConfig(remoteConfig));

        // "banner" is not a known variant, and the survey lacks title, text and the rest, so both
        // readers return null.
        remoteConfig.setString(ConfigKey.PROMO_ENDS_POPUP, "\"banner\"");
        remoteConfig.setString(ConfigKey.CLOUD_SURVEY, "{\"url\":\"u\"}");
        assertNull(ConfigUtils.getPromoEndsPopup(remoteConfig));
        assertNull(ConfigUtils.getSurveyConfig(remoteConfig));
    }
}
