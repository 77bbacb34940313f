package cache

/** The picker's album list. */
class BoundedCache(capacity: Int) {
    @JvmField
    val entries = ArrayList<Any>(capacity)
}
