// Stand-in for the game-platform SDK (a sign-in and billing service that no registry serves).
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
    public UCCallbackListenerNullException(String message) {
        super(message);
    }
}
