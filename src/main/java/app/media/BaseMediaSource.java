/*
 * Base for ExoPlayer media sources that tracks the callers using the source and runs the prepare,
 * enable and release lifecycle for subclasses. prepareSource registers a caller: the first one
 * fixes the playback looper and triggers prepareSourceInternal, while later ones are enabled and
 * handed the last timeline if one exists. enable and disable keep a set of enabled callers and
 * call onEnabled or onDisabled only when that set changes between empty and non-empty. When the
 * last caller is released, all state is reset and releaseSourceInternal runs. Subclasses publish
 * timelines through refreshSourceInfo and build event dispatchers scoped to a window and period.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;
import com.google.android.exoplayer2.source.MediaSource.MediaSourceCaller;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.upstream.TransferListener;

public abstract class BaseMediaSource implements MediaSource {
    /**
     * Every caller that prepared and has not been released, in preparation order;
     * refreshSourceInfo notifies each one.
     */
    private final ArrayList<MediaSourceCaller> mediaSourceCallers = new ArrayList<MediaSourceCaller>(1);
    /**
     * A set, so enabling the same caller twice counts once; its emptiness drives the onEnabled and
     * onDisabled transitions.
     */
    private final HashSet<MediaSourceCaller> enabledMediaSourceCallers = new HashSet<MediaSourceCaller>(1);
    private final MediaSourceEventListener.EventDispatcher eventDispatcher = new MediaSourceEventListener.EventDispatcher();
    private final DrmSessionEventListener.EventDispatcher drmEventDispatcher = new DrmSessionEventListener.EventDispatcher();
    private Looper playbackLooper;
    private Timeline timeline;
    private PlayerId playerId;

    @Override
    public final void prepareSource(MediaSourceCaller caller, TransferListener transferListener, PlayerId playerId) {
        // Every caller must prepare on the same looper thread; the first call fixes it, and a call
        // from another looper fails the checkArgument.
        Looper looper = Looper.myLooper();
        Looper preparedLooper = this.playbackLooper;
        boolean sameLooper;
        sameLooper = preparedLooper == null || preparedLooper == looper;

        Assertions.checkArgument(sameLooper);
        this.playerId = playerId;
        Timeline timeline = this.timeline;
        this.mediaSourceCallers.add(caller);
        // For the first caller, the enabled set is filled directly, so onEnabled is not called for
        // it.
        if (this.playbackLooper == null) {
            this.playbackLooper = looper;
            this.enabledMediaSourceCallers.add(caller);
            this.prepareSourceInternal(transferListener);
        } else if (timeline != null) {
            this.enable(caller);
            caller.onSourceInfoRefreshed(this, timeline);
        }

    }

    protected abstract void prepareSourceInternal(TransferListener transferListener);

    protected void onEnabled() {
    }

    protected void onDisabled() {
    }

    protected abstract void releaseSourceInternal();

    /**
     * These overloads default the window index to 0.
     */
    protected final MediaSourceEventListener.EventDispatcher createEventDispatcher(MediaPeriodId mediaPeriodId) {
        return this.eventDispatcher.withParameters(0, mediaPeriodId);
    }

    protected final MediaSourceEventListener.EventDispatcher createEventDispatcher(int windowIndex, MediaPeriodId mediaPeriodId) {
        return this.eventDispatcher.withParameters(windowIndex, mediaPeriodId);
    }

    protected final DrmSessionEventListener.EventDispatcher createDrmEventDispatcher(MediaPeriodId mediaPeriodId) {
        return this.drmEventDispatcher.withParameters(0, mediaPeriodId);
    }

    protected final DrmSessionEventListener.EventDispatcher createDrmEventDispatcher(int windowIndex, MediaPeriodId mediaPeriodId) {
        return this.drmEventDispatcher.withParameters(windowIndex, mediaPeriodId);
    }

    /**
     * The timeline is stored so callers that prepare later receive it in prepareSource.
     */
    protected final void refreshSourceInfo(Timeline timeline) {
        this.timeline = timeline;
        Iterator iterator = this.mediaSourceCallers.iterator();

        while(iterator.hasNext()) {
            MediaSourceCaller caller = (MediaSourceCaller)iterator.next();
            caller.onSourceInfoRefreshed(this, timeline);
        }

    }

    /**
     * Throws until prepareSource has run and after the last caller has been released.
     */
    protected final PlayerId getPlayerId() {
        return Assertions.checkStateNotNull(this.playerId);
    }

    protected final boolean isEnabled() {
        return !this.enabledMediaSourceCallers.isEmpty();
    }

    @Override
    public final void enable(MediaSourceCaller caller) {
        Assertions.checkNotNull(this.playbackLooper);
        boolean wasDisabled = this.enabledMediaSourceCallers.isEmpty();
        this.enabledMediaSourceCallers.add(caller);
        if (wasDisabled) {
            this.onEnabled();
        }

    }

    @Override
    public final void disable(MediaSourceCaller caller) {
        boolean wasEnabled = !this.enabledMediaSourceCallers.isEmpty();
        this.enabledMediaSourceCallers.remove(caller);
        if (wasEnabled && this.enabledMediaSourceCallers.isEmpty()) {
            this.onDisabled();
        }

    }

    @Override
    public final void releaseSource(MediaSourceCaller caller) {
        this.mediaSourceCallers.remove(caller);
        if (this.mediaSourceCallers.isEmpty()) {
            this.playbackLooper = null;
            this.timeline = null;
            this.playerId = null;
            this.enabledMediaSourceCallers.clear();
            this.releaseSourceInternal();
        } else {
            this.disable(caller);
        }

    }

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        Assertions.checkNotNull(handler);
        Assertions.checkNotNull(eventListener);
        this.eventDispatcher.addEventListener(handler, eventListener);
    }

    @Override
    public final void removeEventListener(MediaSourceEventListener eventListener) {
        this.eventDispatcher.removeEventListener(eventListener);
    }

    @Override
    public final void addDrmEventListener(Handler handler, DrmSessionEventListener eventListener) {
        Assertions.checkNotNull(handler);
        Assertions.checkNotNull(eventListener);
        this.drmEventDispatcher.addEventListener(handler, eventListener);
    }

    @Override
    public final void removeDrmEventListener(DrmSessionEventListener eventListener) {
        this.drmEventDispatcher.removeEventListener(eventListener);
    }
}
