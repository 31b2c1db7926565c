package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.lifecycle.LifecycleEndedException;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;

import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import com.uber.autodispose.lifecycle.LifecycleScopes;

/**
 * A {@link ScopeProvider} backed by an Android Architecture {@link Lifecycle}.
 */
public final class b_2 implements LifecycleScopeProvider {

  private static final CorrespondingEventsFunction c = event -> i((Lifecycle.Event) event);

  private final c b;
  private final CorrespondingEventsFunction a_5;

  private b_2(Lifecycle lifecycle, CorrespondingEventsFunction eventMapper) {
    this.b = new c(lifecycle);
    this.a_5 = eventMapper;
  }

  /**
   * Creates a provider for the given {@link Lifecycle} whose scope ends at a fixed event.
   *
   * @param lifecycle the {@link Lifecycle} instance to listen to.
   * @param untilEvent the event at which the scope ends.
   * @return a provider bound to the lifecycle
   */
  public static b_2 f(Lifecycle lifecycle,
        Lifecycle.Event untilEvent) {
    // The fixed mapper ignores the last event, so the scope always ends at untilEvent whatever
    // state the lifecycle is in.
    return g(lifecycle, new b_3(untilEvent));
  }

  /**
   * Creates a provider for the given {@link Lifecycle} with a custom event mapper.
   *
   * @param lifecycle the {@link Lifecycle} instance to listen to.
   * @param eventMapper an {@link EventMapper} that maps an event to the event ending its scope.
   * @return a provider bound to the lifecycle
   */
  public static b_2 g(Lifecycle lifecycle,
        CorrespondingEventsFunction eventMapper) {
    return new b_2(lifecycle, eventMapper);
  }

  /**
   * Creates a provider for the {@link Lifecycle} of the given {@link LifecycleOwner}.
   *
   * @param owner the {@link LifecycleOwner} whose lifecycle is used.
   * @param untilEvent the event at which the scope ends.
   * @return a provider bound to the owner's lifecycle
   */
  public static b_2 h(LifecycleOwner owner,
        Lifecycle.Event untilEvent) {
    return f(owner.getLifecycle(), untilEvent);
  }

  /**
   * Maps the last seen event to the event that ends a scope started then, e.g. ON_RESUME gives
   * ON_PAUSE. ON_STOP, ON_DESTROY and ON_ANY reach the default and throw, because no later event
   * can close such a scope.
   */
  private static Lifecycle.Event i(Lifecycle.Event last) {
    switch (last) {
      case ON_CREATE:
        return Lifecycle.Event.ON_DESTROY;
      case ON_START:
        return Lifecycle.Event.ON_STOP;
      case ON_RESUME:
        return Lifecycle.Event.ON_PAUSE;
      case ON_PAUSE:
        return Lifecycle.Event.ON_STOP;
      default:
        throw new LifecycleEndedException("Lifecycle has ended! Last event was " + last);
    }
  }


  @Override public Observable lifecycle() {
    return b;
  }

  @Override public CorrespondingEventsFunction correspondingEvents() {
    return a_5;
  }

  @Override public CompletableSource requestScope() {
    return LifecycleScopes.resolveScopeFromLifecycle(this);
  }

  /**
   * Seeding the subject from the current state first makes the peek reflect the lifecycle now,
   * even with no subscriber. For example, state CREATED is reported as ON_START.
   */
  @Override public Lifecycle.Event peekLifecycle() {
    b.a();
    return b.b();
  }

  private static class b_3 implements CorrespondingEventsFunction {

    private final Lifecycle.Event a;

    b_3(Lifecycle.Event event) {
      this.a = event;
    }

    /**
     * Always returns the event given at construction.
     */
    public Lifecycle.Event a(Lifecycle.Event lastEvent) {
      return a;
    }

    @Override public Object apply(Object event) {
      return a((Lifecycle.Event) event);
    }
  }
}
