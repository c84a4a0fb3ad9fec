// Stand-in for the Batch SDK (com.batch.android), not served here: an in-app message. No Batch
// service runs, so none is ever received.
package com.batch.android;

public abstract class BatchMessage {
}
