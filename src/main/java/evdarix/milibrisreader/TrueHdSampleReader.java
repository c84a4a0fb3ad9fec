/*
 * Groups TrueHD samples for a sample output. sniffSyncHeader must find a sync header first; until
 * then queueSample drops samples. After that, up to 16 consecutive samples are merged into one
 * metadata entry, using the first sample's time and flags and the sum of their sizes. flush writes
 * any partial group, so callers need it at the end of a stream or on a discontinuity.
 */
package evdarix.milibrisreader;

public final class TrueHdSampleReader {

    public final byte[] syncBuffer = new byte[10];
    public boolean syncFound;
    public int pendingCount;
    public long pendingTimeUs;
    public int pendingFlags;
    /**
     * The summed size of the pending samples, reset when the first sample of a new group arrives.
     */
    public int pendingSize;
    /**
     * The offset of the most recent queued sample. It is not cleared by flush, so the contiguity
     * check also spans groups.
     */
    public int pendingEnd;

    public final void flush(SampleOutput output, SampleCryptoData trackOutput) {
        if (pendingCount > 0) {
            output.writeSampleMetadata(this.pendingTimeUs, this.pendingFlags, this.pendingSize, this.pendingEnd, trackOutput);
            // Only the count is reset. The next queued sample then replaces time, flags and size.
            this.pendingCount = 0;
        }
    }

    public final void queueSample(SampleOutput output, long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData) {
        // Fails unless the previous sample's offset is no greater than this sample's offset plus
        // its size.
        Checks.checkState(this.pendingEnd <= size + offset, "TrueHD chunk samples must be contiguous in the sample queue.");
        if (this.syncFound) {
            int previousCount = this.pendingCount;
            this.pendingCount = previousCount + 1;
            if (previousCount == 0) {
                this.pendingTimeUs = timeUs;
                this.pendingFlags = flags;
                this.pendingSize = 0;
            }
            this.pendingSize += size;
            this.pendingEnd = offset;
            // On the 16th sample the group is written at once, so no entry ever covers more than
            // 16 samples.
            if (this.pendingCount >= 16) {
                flush(output, cryptoData);
            }
        }
    }

    public final void sniffSyncHeader(PeekableInput input) {
        if (!this.syncFound) {
            byte[] data = this.syncBuffer;
            int frameSize = 0;
            // Peeks 10 bytes and rewinds the peek position, so sniffing consumes no input.
            input.peekFully(data, 0, 10);
            input.resetPeekPosition();
            // Sync word 0xF8726F followed by the 0xBA/0xBB format byte.
            if (data[4] == -8 && data[5] == 114 && data[6] == 111) {
                byte formatByte = data[7];
                if ((formatByte & 0xfe) == 186) {
                    boolean isMlp = (formatByte & 0xff) == 187;
                    // The shift uses bits 4 to 6 of byte 9 for 0xBB and of byte 8 otherwise. That
                    // gives a value from 0 to 7 even for negative bytes: 0xB0 is -80, -80 >> 4 is
                    // -5, and -5 & 7 is 3, so frameSize is 320. Values 0 to 7 give 40 to 5120, so
                    // a matching header always yields a non-zero size.
                    frameSize = 40 << (data[isMlp ? 9 : 8] >> 4 & 7);
                }
            }
            if (frameSize != 0) {
                // Once set, syncFound is never cleared in this class, so later calls to
                // sniffSyncHeader do nothing.
                this.syncFound = true;
            }
        }
    }
}
