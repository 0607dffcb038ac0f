/*
 * Stand-in for RxCache (io.rx_cache2), which no registry serves: a working cache of provider
 * results. using(Class) returns a proxy of the providers interface. Each provider method takes
 * the loader Observable, optionally a DynamicKey and an EvictProvider, and returns an
 * Observable of the same type: the record stored under the method and key while it is younger
 * than the method's @LifeCache, else (or when the EvictProvider says so) the loader's result,
 * which is then stored. Records are JSON files under the persistence folder, so they outlive the
 * process.
 */
package io.rx_cache2.internal;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.LifeCache;
import io.victoralbertos.jolyglot.JolyglotGenerics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class RxCache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File mFolder;
    private final JolyglotGenerics mJolyglot;

    private RxCache(File folder, JolyglotGenerics jolyglot) {
        mFolder = folder;
        mJolyglot = jolyglot;
    }

    public static class Builder {
        public RxCache persistence(File cacheDirectory, JolyglotGenerics jolyglot) {
            if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) {
                throw new IllegalArgumentException("cache folder can't be created: " + cacheDirectory);
            }
            return new RxCache(cacheDirectory, jolyglot);
        }
    }

    /** One stored provider result and the time it was stored. */
    static class Record<T> {
        T data;
        long savedAt;
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    return provide(method, args);
                });
    }

    private Observable<Object> provide(Method method, Object[] args) {
        Observable<?> loader = null;
        String key = "";
        boolean evict = false;
        for (Object arg : args) {
            if (arg instanceof Observable) loader = (Observable<?>) arg;
            else if (arg instanceof DynamicKey) key = String.valueOf(((DynamicKey) arg).getDynamicKey());
            else if (arg instanceof EvictProvider) evict = ((EvictProvider) arg).evict();
        }
        if (loader == null) {
            throw new IllegalArgumentException(method.getName() + " needs an Observable loader argument");
        }
        LifeCache life = method.getAnnotation(LifeCache.class);
        long lifeMillis = life == null ? Long.MAX_VALUE : life.timeUnit().toMillis(life.duration());
        Type recordType = mJolyglot.newParameterizedType(Record.class, dataType(method));
        File file = new File(mFolder, (method.getName() + "_" + key).replaceAll("[^A-Za-z0-9._-]", "_"));
        Observable<?> source = loader;
        boolean evicted = evict;
        return Observable.defer(() -> {
            if (evicted) {
                delete(file);
            } else {
                Record<Object> record = read(file, recordType);
                if (record != null && System.currentTimeMillis() - record.savedAt < lifeMillis) {
                    return Observable.just(record.data);
                }
            }
            return source.map(data -> {
                Record<Object> record = new Record<>();
                record.data = data;
                record.savedAt = System.currentTimeMillis();
                write(file, mJolyglot.toJson(record, recordType));
                return data;
            });
        });
    }

    /** The T of the provider's Observable&lt;T&gt; return type. */
    private static Type dataType(Method method) {
        Type type = method.getGenericReturnType();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    /** A missing or unreadable record counts as none. */
    private synchronized Record<Object> read(File file, Type recordType) {
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            return mJolyglot.fromJson(new String(bytes, 0, n, UTF_8), recordType);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private synchronized void write(File file, String json) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(UTF_8));
        }
    }

    private synchronized void delete(File file) {
        file.delete();
    }
}
