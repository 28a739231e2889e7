/*
 * Checks small pure rules of the alarms data layer with no Android or database involved. The rules
 * are the order of two reviews by timestamp, turning a pending update into a status update,
 * applying a category diff field by field, and parsing an alarms answer with typed contents.
 */
package dssl.client.db.dao.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dssl.client.db.data.alarms.AlarmReviewInfo;
import dssl.client.db.data.alarms.AlarmStatusUpdate;
import dssl.client.db.entity.alarms.CategoryEntity;
import dssl.client.db.entity.alarms.PendingAlarmUpdateEntity;
import dssl.client.models.AlarmModel;
import dssl.client.models.AlarmStatus;
import dssl.client.models.AlarmsModel;
import dssl.client.models.CategoryDiffModel;
import dssl.client.models.DeviceType;
import dssl.client.models.ImageContent;
import dssl.client.models.TrassirChannelContent;
import java.util.Arrays;
import kotlinx.serialization.json.Json;
import org.junit.Test;

public class AlarmsRulesTest {

    @Test
    public void reviewIsEarlierOnlyWithSmallerTimestamp() {
        AlarmReviewInfo review = new AlarmReviewInfo("operator", 100);
        assertTrue(AlarmsDaoKt.isEarlier(review, new AlarmReviewInfo("cloud", 101)));
        // Equal timestamps do not count as earlier, so a review at 100 does not precede another at
        // 100.
        assertFalse(AlarmsDaoKt.isEarlier(review, new AlarmReviewInfo("cloud", 100)));
    }

    @Test
    public void pendingUpdateBecomesStatusUpdate() {
        AlarmReviewInfo review = new AlarmReviewInfo("operator", 100);
        assertEquals(new AlarmStatusUpdate(7, AlarmStatus.Confirmed, review),
                AlarmsDaoKt.toStatusUpdate(new PendingAlarmUpdateEntity(7, AlarmStatus.Confirmed, review)));
    }

    @Test
    public void categoryDiffChangesOnlyGivenFields() {
        CategoryEntity category = new CategoryEntity(1, "Doors", "Front", 5, 3, 42L);
        // The diff carries a value only in the fourth position, 0, and its nulls keep the entity's
        // values. So only 5 becomes 0, while 3 and the last alarm id 42 are untouched.
        assertEquals(new CategoryEntity(1, "Doors", "Front", 0, 3, 42L),
                AlarmsDaoKt.updatedBy(category, new CategoryDiffModel(1, null, null, 0, null)));
    }

    @Test
    public void alarmsAnswerParsesWithContents() {
        // The alarm has no status and an unknown "other" key, which the nonstrict parser ignores.
        // Each content is a two-element array holding a type tag and then its fields.
        String json = "{\"alarms\": [{\"db_id\": 7, \"category_id\": 1, \"primary_account\": \"a@b.c\", \"created_ts\": 5,"
                + " \"utc_offset_min\": 180, \"device_guid\": \"g\", \"device_type\": \"PushCamera\", \"confirmable\": true,"
                + " \"other\": 0, \"contents\": [[\"image\", {\"content_id\": 1, \"image_url\": \"i\"}],"
                + " [\"trassir_channel\", {\"content_id\": 2, \"server_guid\": \"s\", \"channel_guid\": \"c\", \"name\": \"n\"}]]}]}";
        AlarmModel alarm = Json.Companion.getNonstrict().parse(AlarmsModel.Companion.serializer(), json).getAlarms().get(0);
        assertEquals(DeviceType.PushCamera, alarm.getDeviceType());
        // With no status key in the JSON, the field is left null rather than set to a default.
        assertNull(alarm.getStatus());
        assertEquals(Arrays.asList(new ImageContent(1, null, null, "i"), new TrassirChannelContent(2, null, null, "s", "c", "n")),
                alarm.getContents());
    }
}
