package app.api;

/**
 * Utilities for binding an {@link h.b_2} source to lifecycle events.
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
    h.h.a_2 lifecycle();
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
  public static <T> h.b_2.c_2<T, T> bindUntilEvent(final h.h.a_2<LifecycleEvent> lifecycle,
      final LifecycleEvent event) {
    final h.b_2 untilEvent = lifecycle.d(new h.c.d_2<LifecycleEvent, Boolean>() {
          /**
           *return true if we've received the desired event.
           */
          @Override
          public Boolean a(LifecycleEvent lifecycleEvent) {
            return lifecycleEvent == event;
          }
        });
    return new h.b_2.c_2<T, T>() {
      @Override
      public h.b_2<T> a(h.b_2<T> source) {
        h.b_2<T> bound = source.a(untilEvent);
        return bound;
      }
    };
  }
}
