/*
 * Builds object pools on androidx Pools that create objects on demand and clean them on return.
 * FactoryPool wraps an inner pool: acquire takes a stored instance or asks the Factory for a new
 * one, and release runs the Resetter before handing the instance back. Objects implementing
 * Poolable also get their StateVerifier flag set on each acquire and release, so throwIfReleased
 * can detect use after release. createPool pairs a SynchronizedPool with a no-op resetter;
 * createListPool pairs one with a resetter that clears lists.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility classes that wrap pools in other pool implementations that add additional functionality.
 */
public abstract class PoolFactory {
    /**
     * Shared by every pool built through wrap; objects come back unchanged.
     */
    private static final Resetter noOpResetter = new Resetter() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    private static Pools.Pool wrap(Pools.Pool pool, Factory factory) {
        return newFactoryPool(pool, factory, PoolFactory.defaultResetter());
    }

    private static Pools.Pool newFactoryPool(Pools.Pool factoryPool, Factory factory,
                                             Resetter resetter) {
        return new FactoryPool(factoryPool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static Resetter defaultResetter() {
        return (Resetter) noOpResetter;
    }

    public static Pools.Pool createPool(int size, Factory factory) {
        // size bounds how many idle instances are kept, not how many can exist, since acquire
        // creates more whenever the pool is empty.
        return wrap(new Pools.SynchronizedPool(size), factory);
    }

    public static Pools.Pool createDefaultPool() {
        // At most 20 idle lists are kept.
        int count = 20;
        return createListPool(count);
    }

    public static Pools.Pool createListPool(int count) {
        return newFactoryPool(new Pools.SynchronizedPool(count), new Factory() {
            @Override
            public List create() {
                return new ArrayList();
            }
        }, new Resetter() {
            @Override
            public void reset(Object object) {
                clearList((List) object);
            }

            // Cleared on release, so the next acquire gets an empty list.
            public void clearList(List list) {
                list.clear();
            }
        });
    }

    /**
     * Interface for creating new poolable objects.
     */
    public interface Factory {
        Object create();
    }

    /**
     * Interface to allow poolable objects to reset internal state before being returned from the pool.
     *
     */
    public interface Resetter {
        void reset(Object object);
    }

    /**
     * Objects that expose a StateVerifier, so FactoryPool can flag them as released or in use.
     */
    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    /**
     * Pool implementation that adds support for {@link Poolable}.
     */
    private static final class FactoryPool implements Pools.Pool {
        private final Pools.Pool pool;
        private final Factory factory;
        private final Resetter resetter;

        FactoryPool(Pools.Pool pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            Object result = pool.acquire();
            // Empty pool: a new object comes from the factory, and its class is logged when the
            // FactoryPools tag is loggable at VERBOSE.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(Object instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
