// Stand-in for the game-platform SDK (a sign-in and billing service that no registry serves).
package cn.uc.gamesdk;

public enum UCLoginFaceType {
    USE_WIDGET
}
