/*
 * Keeps typed text in currency form: at most two digits after the first '.' or ',', a leading 0
 * before a bare separator, and no extra leading zeros.
 */
package dssl.client.common.listeners

import android.text.Editable

class CurrencyTextWatcher : SimpleTextWatcher() {

    /**
     * Edits made to s here re-enter afterTextChanged, and this flag makes those nested calls
     * return at once.
     */
    private var isIgnoringChanges: Boolean = false

    override fun afterTextChanged(s: Editable) {
        if (isIgnoringChanges) return
        isIgnoringChanges = true

        val separatorInd = s.indexOfAny(SEPARATOR_CHARS)
        if (separatorInd >= 0 && (separatorInd + PRECISION + 1) < s.length) {
            s.delete(separatorInd + PRECISION + 1, s.length)
        }
        when (separatorInd) {
            0 -> s.insert(0, "0")
            else -> when {
                s.startsWith('0') -> {
                    val nonZeroInd = s.indexOfFirst { it != '0' }
                    when {
                        nonZeroInd < 0 -> s.delete(0, s.length - 1)
                        // For "00.5" the separator and the first non-zero character are both at 2,
                        // so one zero stays and the text becomes "0.5".
                        nonZeroInd == separatorInd -> s.delete(0, separatorInd - 1)
                        else -> s.delete(0, nonZeroInd)
                    }
                }
                else -> Unit
            }
        }
        isIgnoringChanges = false
    }

    companion object {
        private const val PRECISION = 2
        private val SEPARATOR_CHARS = charArrayOf('.', ',')
    }
}
