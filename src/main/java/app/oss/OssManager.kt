/*
 * Holds one shared OssManager in a nullable static field, which Java can also read and set.
 */
package app.oss

class OssManager {
    companion object {
        @JvmStatic
        var instance: OssManager? = null
    }
}
