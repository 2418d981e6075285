package app.api;

/**
 * Utilities for binding an {@link rx.Observable} source to lifecycle events.
 *
 */
public class RxLifecycle {
  /**
   * A lifecycle event.
   */
  public enum LifecycleEvent {
    ATTACH,
    CREATE, CREATE_VIEW,
    START, RESUME,
    PAUSE, STOP,
    DESTROY_VIEW, DESTROY,
    DETACH
  }

  public interface LifecycleProvider {
    rx.subjects.BehaviorSubject lifecycle();
  }

  /**
   * Binds the given source to a lifecycle.
   * <p>
   * When the lifecycle event occurs, the source will cease to emit any notifications.
   *
   * @param lifecycle the lifecycle sequence
   * @param event the event which should conclude notifications from the source
   * @return a reusable source transformer that will bind an source
   */
  public static <T> rx.Observable.Transformer<T, T> bindUntilEvent(final rx.subjects.BehaviorSubject<LifecycleEvent> lifecycle,
      final LifecycleEvent event) {
    final rx.Observable untilEvent = lifecycle.takeFirst(new rx.functions.Func1<LifecycleEvent, Boolean>() {
          /**
           *return true if we've received the desired event.
           */
          @Override
          public Boolean call(LifecycleEvent lifecycleEvent) {
            return lifecycleEvent == event;
          }
        });
    return new rx.Observable.Transformer<T, T>() {
      @Override
      public rx.Observable<T> call(rx.Observable<T> source) {
        return source.takeUntil(untilEvent);
      }
    };
  }
}
