package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jinguanjia.R;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action falls through without effect.
        switch (intent.getAction()) {
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                handleNotification(context, intent.getExtras(), true, true);
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                handleNotification(context, intent.getExtras(), true, false);
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                handleNotification(context, intent.getExtras(), false, true);
                break;
        }
    }

    void handleNotification(Context context, Bundle bundle, boolean isPlayingSound, boolean isStartApp){
        String alert="";
        String sound="";
        String redirectUrl="";
        // Alert is read before the extras, so it survives bad JSON. If the extras are missing or
        // not valid JSON, sound and redirectUrl stay empty.
        try{
            alert=bundle.getString(JPushInterface.EXTRA_ALERT, "");
            String extras=bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject json = new JSONObject(extras);
            sound= json.optString("sound","");
            redirectUrl = json.optString("redirect_url","");
        }catch (Throwable e){
            e.printStackTrace();
        }

        // The app opens only when there is an alert or a URL to show.
        if(isStartApp&&(!TextUtils.isEmpty(alert)||!TextUtils.isEmpty(redirectUrl))){
            try{
                // a receiver context can only start an activity in a new task
                Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("app://jinguanjia?x_url=" + Uri.encode(redirectUrl) +"&x_alert=" + Uri.encode(alert)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        if(isPlayingSound){
            // Codes 1 to 5 map to fixed sounds. An empty sound looks up the field "jpush_", which
            // fails and is caught.
            switch (sound){
                case "1":
                    playSound(context,R.raw.jpush_yongjin);
                    break;
                case "2":
                    playSound(context,R.raw.jpush_team);
                    break;
                case "3":
                    playSound(context,R.raw.jpush_apply_card);
                    break;
                case "4":
                    playSound(context,R.raw.jpush_loan);
                    break;
                case "5":
                    playSound(context,R.raw.jpush_agent);
                    break;
                default:
                    // other sounds are looked up by resource field name
                    try{
                        // For example, sound "team" resolves to the static field R.raw.jpush_team,
                        // read with get(null) because it is static.
                        playSound(context,(int)R.raw.class.getField("jpush_"+sound).get(null));
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
            }
        }
    }

    static MediaPlayer player;

    public static void playSound(Context context, int rawId) {
        // Releasing first keeps at most one sound playing and frees the old player's resources.
        if(player!=null)
            try{
                player.release();
            }catch (Throwable e){
                e.printStackTrace();
            }
        try{
            // MediaPlayer.create returns null on failure; the NullPointerException from attach is
            // then caught below, and nothing plays.
            player = MediaPlayer.create(context, rawId);
            new CompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Works on the static field rather than the callback argument, stopping and
                    // releasing the player once playback ends.
                    PushReceiver.player.stop();
                    PushReceiver.player.release();
                }
            }.attach(player);
            player.start();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Registers one object for both completion and error callbacks; by default, both do nothing.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        public CompletionListener attach(MediaPlayer player){
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            return this;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {

        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning false tells MediaPlayer the error was not handled, so it goes on to call
            // the completion listener.
            return false;
        }
    }
}
