/*
 * Forwards player state to listeners. onBatchFinished gives a listener the player facade together
 * with the batch's event flags wrapped in PlayerEvents. invoke gives a listener the player's
 * available commands.
 */
package evdarix.milibrisreader;

public final class PlayerEventForwarder implements ListenerBatchCallback, ListenerEvent {

    public final PlayerController player;

    public PlayerEventForwarder(PlayerController player) {
        this.player = player;
    }

    @Override
    public void onBatchFinished(Object listener, EventFlagSet flags) {
        ((PlayerListener) listener).onEvents(this.player.playerFacade, new PlayerEvents(flags));
    }

    /**
     * The available commands are read from the player at call time, not captured at construction.
     * The listener must be a PlayerListener, or the cast throws.
     */
    @Override
    public void invoke(Object listener) {
        ((PlayerListener) listener).onAvailableCommandsChanged(this.player.availableCommands);
    }
}
