/*
 * Base Rx subscriber for network calls. onStart can warn about a missing connection, and every
 * onNext result passes through validate and notifyError to onFailure, while onError sends a null
 * model. getContext returns null by default, so the connectivity check is skipped unless a
 * subclass overrides it.
 */
package app.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Toast;

public abstract class NetworkSubscriber<Model> extends rx.Subscriber<Model> {
    protected Context getContext(){
        return null;
    }

    @Override
    public void onStart(){
        Context context=getContext();
        if(context!=null){
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            boolean available = info!=null && info.isAvailable();
            if(!available){
                // A Toast needs a Looper on the calling thread, so one is prepared when the
                // subscribing thread has none.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                Toast.makeText(context,"无网络！",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCompleted(){}

    @Override
    public void onError(Throwable e){
        notifyError(null,e);
    }

    @Override
    public void onNext(Model model){
        notifyError(model,validate(model));
    }

    // called for every result; the message is null when there is no error
    public void notifyError(Model model,Throwable e){
        onFailure(model,e!=null?e.getMessage():null);
    }

    public void onFailure(Model model,String msg){}

    /**
     * By default every model passes, so onFailure receives a null message for each result.
     */
    protected Throwable validate(Model model){return null;}
}
