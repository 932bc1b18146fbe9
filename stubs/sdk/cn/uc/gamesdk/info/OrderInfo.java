// Stand-in for the game-platform SDK (a sign-in and billing service that no registry serves):
// the receipt of a paid order.
package cn.uc.gamesdk.info;

public class OrderInfo {
}
