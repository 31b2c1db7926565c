package transcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all available {@link ResourceTranscoder} for the
 * default  transformations of a resource type to a
 * resource type.
 */
public class TranscoderRegistry {

    private final List<Entry<?, ?>>                 entries = new ArrayList<>();

    /**
     * Returns the {@link ResourceTranscoder} that can transform resources of the
     * requested Class into resources of the requested SubClass.
     */
    public synchronized <Z, R> ResourceTranscoder getTranscoder(
            Class<Z> resourceClass, Class<R> transcodeClass) {
        // A resource that already has the target type needs no conversion, so the identity
        // transcoder wins over any registered entry.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return IdentityTranscoder.get();
        }

        // Entries are checked in registration order and the first match wins, so more specific
        // pairs must be registered first.
        for (Entry<?, ?> entry : entries) {
            if (entry.matches(resourceClass, transcodeClass)) {
                return entry.transcoder;
            }
        }

        // Reached only when the types are unrelated and no entry matches.
        throw new IllegalArgumentException("No transcoder registered to transcode from "
                + resourceClass + " to " + transcodeClass);
    }

    /**
     * Register a  {@link ResourceTranscoder} to be returned by {@link
     * #getTranscoder(Class, Class)} for the requested Class and SubClass
     */
    public synchronized <Z, R> void register(Class<Z> resourceClass, Class<R> transcodeClass,
                                             ResourceTranscoder transcoder) {
        entries.add(new Entry<>(resourceClass, transcodeClass, transcoder));
    }

    /**
     * Lists the distinct target classes reachable from resourceClass, in registration order. It
     * returns only transcodeClass when no conversion is needed, and an empty list when nothing
     * matches.
     */
    public synchronized <Z, R> List<Class<R>> getTranscodeTypes(
            Class<Z> resourceClass, Class<R> transcodeClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            transcodeClasses.add(transcodeClass);
            return transcodeClasses;
        }
        for (Entry<?, ?> entry : entries) {
            if (entry.matches(resourceClass, transcodeClass)
                    && !transcodeClasses.contains((Class<R>) entry.transcodeClass)) {
                transcodeClasses.add((Class<R>) entry.transcodeClass);
            }
        }
        return transcodeClasses;
    }

    private static final class Entry<Z, R> {
        final Class<Z>                 resourceClass;
        final         Class<R>                 transcodeClass;
        final ResourceTranscoder transcoder;

        Entry(Class<Z> resourceClass, Class<R> transcodeClass,
              ResourceTranscoder transcoder) {
            this.resourceClass = resourceClass;
            this.transcodeClass = transcodeClass;
            this.transcoder = transcoder;
        }

        /**
         * Matches when the requested resource is a subtype of the registered one and the
         * registered output is a subtype of the requested output. For example, a Bitmap to byte[]
         * entry matches a request for Bitmap to Object.
         */
        public boolean matches(Class<?> resourceClass, Class<?> transcodeClass) {
            return this.resourceClass.isAssignableFrom(resourceClass) && transcodeClass
                    .isAssignableFrom(this.transcodeClass);
        }
    }
}
