/*
 * Stand-in for RxCache (io.rx_cache2), which no registry serves: the key a provider's results
 * are cached under, one record per key.
 */
package io.rx_cache2;

public class DynamicKey {

    private final Object mKey;

    public DynamicKey(Object key) {
        mKey = key;
    }

    public Object getDynamicKey() {
        return mKey;
    }
}
