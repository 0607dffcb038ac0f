/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkLibLoader: how the player would load its
 * native libraries. The stand-in player has none to load.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
