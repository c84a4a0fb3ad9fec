// Stand-in for the Didomi consent SDK (io.didomi.sdk), not served here: only the members this
// project calls.
package io.didomi.sdk.events;

public class HidePreferencesEvent {
}
