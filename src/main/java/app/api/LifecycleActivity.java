package app.api;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LifecycleActivity extends AppCompatActivity implements RxLifecycle.LifecycleProvider {
  protected final h.h.a_2<RxLifecycle.LifecycleEvent> lifecycleSubject = h.h.a_2.b();

  @Override
  public h.h.a_2 lifecycle() {
    return lifecycleSubject;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.a(RxLifecycle.LifecycleEvent.CREATE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    lifecycleSubject.a(RxLifecycle.LifecycleEvent.RESUME);
  }

  @Override
  protected void onStart() {
    super.onStart();
    lifecycleSubject.a(RxLifecycle.LifecycleEvent.START);
  }

  @Override
  protected void onPause() {
    super.onPause();
    lifecycleSubject.a(RxLifecycle.LifecycleEvent.PAUSE);
  }

  @Override
  protected void onStop() {
    super.onStop();
    lifecycleSubject.a(RxLifecycle.LifecycleEvent.STOP);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    lifecycleSubject.a(RxLifecycle.LifecycleEvent.DESTROY);
  }
}
