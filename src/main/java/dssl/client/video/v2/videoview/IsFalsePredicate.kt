/*
 * Treats a Boolean as passing the test only when it is false.
 */
package dssl.client.video.v2.videoview

import io.reactivex.functions.Predicate

internal object IsFalsePredicate: Predicate<Boolean> {
    override fun test(value: Boolean): Boolean {
        return !value
    }
}
