package es.fenrotra.dj;

/**
 * The interface encapsulating the functionality needed to control playback on a view.
 */
public interface PlaybackControl {
    /**
     * Start playing.
     */
    void start();
    /**
     * Set the volume
     */    
    void setVolume(float vol);

    /**
     * Pause.
     */
    void pause();

    /**
     * Get the length of the media, in milliseconds.
     * 
     * @return the length of the media in milliseconds.
     */
    int getDuration();

    /**
     * Get the current playback position of the media, in milliseconds.
     * 
     * @return the current playback position of the media, in milliseconds.
     */
    int getCurrentPosition();

    /**
     * Seek to the specified point in the media, in milliseconds.
     * 
     * @param pos position to seek to, in milliseconds.
     */
    void seekTo(int pos);
    
    /**
     * Counterpart of setVolume. VolumeSeekListener passes progress/100, so volumes lie between 0
     * and 1 for a bar whose maximum is 100. The same gain is used for both channels.
     */
    float getVolume();

    /**
     * Get the running state of the media playback.
     * 
     * @return true if media is playing, false if media is paused.
     */
    boolean isPlaying();

    /**
     * Get the percentage of the media that has been buffered from the source.
     * 
     * @return the percentage of the media buffered from the source, 0-100.
     */
    int getBufferPercentage();

    /**
     * Return whether it is possible to pause this media.
     * 
     * @return true, if it is possible to pause this media.
     */
    boolean canPause();

    /**
     * Return whether it is possible to seek backwards, within the media.
     * 
     * @return true, if it is possible to seek backwards, within the media.
     */
    boolean canSeekBack();

    /**
     * Return whether it is possible to seek forwards, within the media.
     * 
     * @return true, if it is possible to seek forwards, within the media.
     */
    boolean canSeekForward();
}
