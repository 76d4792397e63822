/*
 * Keeps one shared AudioPlayer for the whole process, so starting a clip always stops the one
 * before it. Each path has its first "https" turned into "http", and that form is remembered so
 * isPlaying can tell whether the shared player belongs to a given clip.
 */
package net.belnora.estate.view.audioplayer;

import android.content.Context;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

import net.belnora.baselibrary.commonutils.ToastUitl;

public class AudioPlayUtil {
    private static AudioPlayer player;
    private static String mPath="";

    public static void play(Context context, String path,OnPlayListener onPlayListener) {
        stop();
        player = new AudioPlayer(context, path.replaceFirst("https","http"), onPlayListener);
        mPath=path.replaceFirst("https","http");
        player.start(3);
    }

    public static void stop(){
        if (player!=null&&player.isPlaying()){
            player.stop();
        }
    }

    public static boolean isPlaying(String path){
        boolean isPlaying=false;
        if (player!=null){
            // Asking about a different path stops the shared player as a side effect and returns
            // false; a null path throws here, but only once a player exists.
            if (mPath.equals(path.replaceFirst("https","http"))){
                isPlaying= player.isPlaying();
            }else {
                stop();
            }
        }
        return isPlaying;
    }

    public static void release(){
        // Unlike stop, this stops the player even when it is not playing and drops it, so
        // isPlaying returns false until the next play.
        if (player!=null){
            player.stop();
            player=null;
        }
    }


    private OnPlayListener onPlayListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompletion() {
            ToastUitl.showShort("播放完成");
        }

        @Override
        public void onInterrupt() {
        }

        @Override
        public void onError(String s) {
        }

        @Override
        public void onPlaying(long l) {
        }
    };

}
