/*
 * Exposes a given AudioPlayer through the AudioSource interface; isActive always reports false,
 * whatever state the player is in.
 */
package evdarix.milibrisreader;

public final class AudioSourceWrapper implements AudioSource {
    public final AudioPlayer audioPlayer;

    public AudioSourceWrapper(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    @Override
    public final boolean isActive() {
        return false;
    }
}
