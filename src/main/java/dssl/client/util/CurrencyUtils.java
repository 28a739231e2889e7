package dssl.client.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

public class CurrencyUtils {

    /**
     * The amount in the locale's currency format; an unknown code is written after the amount.
     */
    public static String formatCurrency(BigDecimal amount, String currencyCode) {
        final NumberFormat format = NumberFormat.getCurrencyInstance();
        try {
            format.setCurrency(Currency.getInstance(currencyCode));
        } catch (RuntimeException e) {
            return amount.toPlainString() + " " + currencyCode;
        }
        return format.format(amount);
    }
}
