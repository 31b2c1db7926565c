package app.pool;

import androidx.annotation.NonNull;

/**
 * Used to record and verify the state of a poolable object when the object supports pooling.
 */
public abstract class StateVerifier {

    /**
     * Private constructor: the nested DefaultStateVerifier is the only subclass.
     */
    private StateVerifier() {
        // Do nothing.
    }

    @NonNull
    public static StateVerifier create() {
        return new DefaultStateVerifier();
    }

    /**
     * Throws an {@link IllegalStateException} if the current object has been marked as released and
     * has not yet been reacquired.
     */
    public abstract void throwIfReleased();

    /**
     * Marks the object associated with this state verifier as released to the pool (the release
     * method has been called), or not yet released to the pool (the release method has not been
     * called).
     */
    abstract void setReleased(boolean isReleased);

    private static class DefaultStateVerifier extends StateVerifier {

        /**
         * volatile so a release marked on one thread is seen by throwIfReleased on another; starts
         * false, meaning acquired.
         */
        private volatile boolean isReleased;

        @Override
        public void throwIfReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }

        /**
         * The base method is package-private, so only app.pool code such as FactoryPool flips this
         * flag.
         */
        @Override
        public void setReleased(boolean isReleased) {
            this.isReleased = isReleased;
        }
    }
}
