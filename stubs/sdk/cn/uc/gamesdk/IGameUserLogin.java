// Stand-in for the game-platform SDK (a sign-in and billing service that no registry serves).
package cn.uc.gamesdk;

/** The game's own account check, handed in by the SDK's caller. */
public interface IGameUserLogin {
    GameUserLoginResult process(String account, String password);
}
