package dssl.client.extensions

/**
 * A text resource and an image resource shown together: (textRes, imageRes).
 */
typealias ImageTextTuple = Pair<Int, Int>
