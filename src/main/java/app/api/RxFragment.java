/*
 * Fragment counterpart of the lifecycle activity. It pushes all ten LifecycleEvent values onto a
 * BehaviorSubject as the framework calls its callbacks, so RxLifecycle.bindUntilEvent can end work
 * at any stage. The framework runs onDestroyView before onDestroy, so on teardown the events
 * arrive as PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH, whatever the method order below. Binding
 * until DESTROY_VIEW stops view work when the view is torn down, even while the fragment instance
 * lives on.
 */
package app.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class RxFragment extends Fragment implements RxLifecycle.LifecycleProvider {
    /**
     * Holds the most recent event, which a new subscriber receives first.
     */
    protected final rx.subjects.BehaviorSubject<RxLifecycle.LifecycleEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    @Override
    public rx.subjects.BehaviorSubject lifecycle() {
        return lifecycleSubject;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sent after the view exists, so work bound from here can touch it until DESTROY_VIEW.
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.DESTROY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.DESTROY_VIEW);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // DETACH is the last event a fragment emits.
        lifecycleSubject.onNext(RxLifecycle.LifecycleEvent.DETACH);
    }
}
