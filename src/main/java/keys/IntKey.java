/*
 * A Glide cache key that pairs a wrapped key with an int, so one source under different int values
 * gets separate cache entries. The disk digest, the equality check and the hash all use both
 * parts.
 */
package keys;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntKey implements Key {
    public final int value;
    public final Key key;

    public IntKey(int value, Key key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        this.key.updateDiskCacheKey(digest);
        // The int goes in as four big-endian bytes after the wrapped key's bytes. For example, 1
        // adds 00 00 00 01.
        digest.update(ByteBuffer.allocate(4).putInt(this.value).array());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals = false;
        if (!(obj instanceof IntKey)) {
            return false;
        }
        IntKey intKey = (IntKey) obj;
        int n = this.value;
        int value = intKey.value;
        if (n == value && this.key.equals(intKey.key)) return true;
        return equals;
    }

    @Override
    public final int hashCode() {
        return Util.hashCode(this.key, value);
    }
}
