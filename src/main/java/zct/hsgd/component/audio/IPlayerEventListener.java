package zct.hsgd.component.audio;

/**
 * Told how the music player goes, with the position of the track in the caller's list.
 */
public interface IPlayerEventListener {
    void onCompletion(int position);

    void onPlayerStart(int position);

    void onPlayerPause(int position);
}
