/*
 * Republishes this activity's lifecycle callbacks as events on a BehaviorSubject, so
 * RxLifecycle.bindUntilEvent can end a subscription when a chosen event arrives. Each event is
 * pushed after the super call returns. Only CREATE, START, RESUME, PAUSE, STOP and DESTROY are
 * emitted here, so binding to any other event never ends the source.
 */
package app.api;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LifecycleActivity extends AppCompatActivity implements RxLifecycle.LifecycleProvider {
  /**
   * A BehaviorSubject replays the latest event, so a late subscriber still sees the current state
   * at once.
   */
  protected final rx.subjects.BehaviorSubject<RxLifecycle.LifecycleEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

  @Override
  public rx.subjects.BehaviorSubject lifecycle() {
    return lifecycleSubject;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.CREATE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.RESUME);
  }

  @Override
  protected void onStart() {
    super.onStart();
    lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.START);
  }

  @Override
  protected void onPause() {
    super.onPause();
    lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.PAUSE);
  }

  @Override
  protected void onStop() {
    super.onStop();
    lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.STOP);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.DESTROY);
  }
}
