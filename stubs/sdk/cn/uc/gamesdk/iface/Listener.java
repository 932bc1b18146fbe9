// Stand-in for the game-platform SDK (a sign-in and billing service that no registry serves).
package cn.uc.gamesdk.iface;

public interface Listener {
    interface SdkCallbackListener {
        Object callback(int what, Object param);
    }
}
