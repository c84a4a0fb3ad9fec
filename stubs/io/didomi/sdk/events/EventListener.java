// Stand-in for the Didomi consent SDK (io.didomi.sdk), not served here: only the members this
// project calls.
package io.didomi.sdk.events;

import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

/** A listener whose callbacks all do nothing; subclasses override the ones they need. */
public class EventListener implements DidomiEventListener {
}
