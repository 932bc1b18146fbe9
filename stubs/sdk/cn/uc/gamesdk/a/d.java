// Stand-in for the game-platform SDK (a sign-in and billing service that no registry serves):
// its internal holder of the logged-in user's ucid.
package cn.uc.gamesdk.a;

public class d {
    public static int d = 0;
}
