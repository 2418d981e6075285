package app.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class RxFragment extends Fragment implements RxLifecycle.LifecycleProvider {
    protected final h.h.a_2<RxLifecycle.LifecycleEvent> lifecycleSubject = h.h.a_2.b();

    @Override
    public h.h.a_2 lifecycle() {
        return lifecycleSubject;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.ATTACH);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.CREATE_VIEW);
    }

    @Override
    public void c() {
        super.c();
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.START);
    }

    @Override
    public void t() {
        super.t();
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.RESUME);
    }

    @Override
    public void u() {
        super.u();
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.PAUSE);
    }

    @Override
    public void d() {
        super.d();
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.STOP);
    }

    @Override
    public void v() {
        super.v();
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.DESTROY);
    }

    @Override
    public void e() {
        super.e();
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.DESTROY_VIEW);
    }

    @Override
    public void b() {
        super.b();
        lifecycleSubject.a(RxLifecycle.LifecycleEvent.DETACH);
    }
}
