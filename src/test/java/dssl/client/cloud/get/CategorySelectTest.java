package dssl.client.cloud.get;

import static org.junit.Assert.assertEquals;

import dssl.client.cloud.get.categories.Services;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class CategorySelectTest {

    @Test
    public void selectDropsDuplicatesAndRejectsEmpty() {
        Services s = Services.INSTANCE;
        Query query = s.select(Arrays.asList(s.getId(), s.getStatus(), s.getId()));
        assertEquals(Arrays.asList(s.getId(), s.getStatus()), query.getFields());
        assertEquals(s, query.getCategory());
        try {
            s.select(Collections.emptyList());
            throw new AssertionError("empty selection accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
