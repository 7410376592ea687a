package net.prirara.utils.exoplayerhelper;

/**
 * Read-only status queries on the player; the duration and position values are both in
 * milliseconds.
 */
public interface ExoPlayerStatus {
    /** Check exoplayer creation **/
    boolean isPlayerCreated();
    /** Check exoplayer preparing state **/
    boolean isPlayerPrepared();
    /** Check audio state **/
    boolean isPlayerVideoMuted();
    /** Get current playing video index **/
    int getCurrentWindowIndex();
    /** Get current playing video duration in millis **/
    long getDuration();
    /** Get current playing video current position in millis **/
    long getCurrentPosition();
}
