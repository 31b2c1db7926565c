package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;

import com.uber.autodispose.android.internal.MainThreadDisposable;
import com.uber.autodispose.android.internal.AutoDisposeAndroidUtil;

class c extends Observable<Lifecycle.Event> {

  private final BehaviorSubject<Lifecycle.Event> b;
  private final Lifecycle a_5;

  c(Lifecycle lifecycle) {
    b = BehaviorSubject.create();
    this.a_5 = lifecycle;
  }

  /**
   * Pushes the event implied by the current state: INITIALIZED gives ON_CREATE, CREATED gives
   * ON_START, STARTED or RESUMED gives ON_RESUME, and anything else gives ON_DESTROY.
   */
  void a() {
    switch(a_5.getCurrentState()) {
      case INITIALIZED:
        b.onNext(Lifecycle.Event.ON_CREATE);
        break;
      case CREATED:
        b.onNext(Lifecycle.Event.ON_START);
        break;
      case STARTED:
      case RESUMED:
        b.onNext(Lifecycle.Event.ON_RESUME);
        break;
      case DESTROYED:
      default:
        b.onNext(Lifecycle.Event.ON_DESTROY);
        break;
    }
  }

  Lifecycle.Event b() {
    return b.getValue();
  }

  @Override
  protected void subscribeActual(Observer<? super Lifecycle.Event> observer) {
    b_2 mainThreadDisposable = new b_2(a_5, observer, b);
    // The disposable is handed over before any error, so the downstream always gets onSubscribe
    // first.
    observer.onSubscribe(mainThreadDisposable);
    // Lifecycle observers may only be added on the main thread, so other threads get an error and
    // no registration.
    if (!AutoDisposeAndroidUtil.isMainThread()) {
      observer.onError(
          new IllegalStateException("Lifecycles can only be bound to on the main thread!"));
      return;
    }
    a_5.addObserver(mainThreadDisposable);

    // The downstream may dispose while addObserver replays catch-up events. In that case the
    // earlier removal in onDispose ran before registration, so the observer is removed again here.
    if (mainThreadDisposable.isDisposed()) {
      a_5.removeObserver(mainThreadDisposable);
    }
  }

  static final class b_2 extends MainThreadDisposable
      implements LifecycleObserver {

    private final Lifecycle b;
    private final Observer<? super Lifecycle.Event> c;
    private final BehaviorSubject<Lifecycle.Event> d;

    b_2(Lifecycle lifecycle, Observer<? super Lifecycle.Event> downstream, BehaviorSubject<Lifecycle.Event> eventSubject) {
      this.b = lifecycle;
      this.c = downstream;
      this.d = eventSubject;
    }

    @Override protected void onDispose() {
      b.removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onStateChange(LifecycleOwner lifecycleOwner, Lifecycle.Event updatedEvent) {
      // Once disposed, later events reach neither the subject nor the downstream.
      if (!isDisposed()) {
        // Don't push a repeated ON_CREATE into the subject when it already holds ON_CREATE.
        if (updatedEvent != Lifecycle.Event.ON_CREATE || d.getValue() != updatedEvent) {
          d.onNext(updatedEvent);
        }
        // The downstream still receives every event, including a repeated ON_CREATE.
        c.onNext(updatedEvent);
      }
    }
  }
}
