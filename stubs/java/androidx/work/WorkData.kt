// Stand-in for androidx.work:work-runtime-ktx (workDataOf): builds a Data from key-value pairs.
package androidx.work

fun workDataOf(vararg pairs: Pair<String, Any?>): Data {
    val builder = Data.Builder()
    for ((key, value) in pairs) {
        builder.put(key, value)
    }
    return builder.build()
}
