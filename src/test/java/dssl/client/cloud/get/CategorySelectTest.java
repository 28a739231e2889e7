/*
 * Plain JUnit tests of the services category's query builder. select must keep the order of the
 * fields while dropping a repeated one, and must reject an empty or foreign selection with
 * IllegalArgumentException. Chained and/eq calls must give one And whose children are the three Eq
 * filters, in order.
 */
package dssl.client.cloud.get;

import static org.junit.Assert.assertEquals;

import dssl.client.cloud.get.categories.Services;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

public class CategorySelectTest {

    @Test
    public void selectDropsDuplicatesAndRejectsEmptyOrForeignFields() {
        Services s = Services.INSTANCE;
        // id, status, id selects id and status only, in first-seen order.
        Query query = s.select(Arrays.asList(s.getId(), s.getStatus(), s.getId()));
        assertEquals(Arrays.asList(s.getId(), s.getStatus()), query.getFields());
        assertEquals(s, query.getCategory());
        try {
            s.select(Collections.emptyList());
            throw new AssertionError("empty selection accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A field built by hand with the name device_id, which is not one of the services
            // category's fields.
            s.select(new Field<Long>("device_id")); // not a field of services
            throw new AssertionError("foreign field accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void chainedAndStaysFlat() {
        Services s = Services.INSTANCE;
        // Reads from the inside out: id equals 1, then and with status equal to active, then and
        // with isActive equal to true. The result must be a single And with children for
        // service_id, status and is_active.
        Filter filter = FilterKt.eq(FilterKt.and(FilterKt.eq(FilterKt.and(
                FilterKt.eq(s.getId(), 1L), s.getStatus()), "active"), s.isActive()), true);
        List<Filter> children = ((Filter.Operation.And) filter).getChildren();
        assertEquals(Arrays.asList("service_id", "status", "is_active"),
                children.stream().map(child -> ((Filter.Eq) child).getField()).collect(Collectors.toList()));
    }
}
