// Stands in for the cache policy of the maker's customised Volley (not served): key type, mode and lifetime in seconds.
package com.android.volley;

public class CachePolicy {

    public enum KeyType { DEFAULT }

    public enum Mode { CACHE_NET }

    public final KeyType keyType;
    public final Mode mode;
    public final int seconds;

    public CachePolicy(KeyType keyType, Mode mode, int seconds) {
        this.keyType = keyType;
        this.mode = mode;
        this.seconds = seconds;
    }
}
