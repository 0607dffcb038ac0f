/*
 * Stand-in for RxCache (io.rx_cache2), which no registry serves: true makes the provider drop
 * its cached record and fetch again.
 */
package io.rx_cache2;

public class EvictProvider {

    private final boolean mEvict;

    public EvictProvider(boolean evict) {
        mEvict = evict;
    }

    public boolean evict() {
        return mEvict;
    }
}
