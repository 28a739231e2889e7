/*
 * Runs CurrencyTextWatcher.afterTextChanged on a fresh editable that holds a typed string, then
 * checks the text it leaves behind. The cases cover digits after the separator, a leading
 * separator and leading zeros.
 */
package dssl.client.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;

import dssl.client.common.listeners.CurrencyTextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurrencyTextWatcherTest {

    /**
     * Builds a new watcher for each call, so no watcher instance is shared between inputs. The
     * editable is changed in place and read back as the result.
     */
    private static String typed(String text) {
        SpannableStringBuilder editable = new SpannableStringBuilder(text);
        new CurrencyTextWatcher().afterTextChanged(editable);
        return editable.toString();
    }

    @Test
    public void keepsTwoDigitsAfterTheSeparator() {
        assertEquals("12.34", typed("12.345"));
        assertEquals("12,3", typed("12,3"));
    }

    @Test
    public void leadingSeparatorGetsAZero() {
        assertEquals("0.5", typed(".5"));
    }

    @Test
    public void stripsLeadingZerosKeepingOneBeforeTheSeparator() {
        assertEquals("7", typed("007"));
        assertEquals("0", typed("000"));
        assertEquals("0.5", typed("00.5"));
    }
}
