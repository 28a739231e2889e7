package dssl.client.screens.setup;

/**
 * Told the text size, in sp, that a resizing text view with the given id settled on.
 */
public interface TextAdjustedListener {
    void onTextAdjusted(float sp, int id);
}
