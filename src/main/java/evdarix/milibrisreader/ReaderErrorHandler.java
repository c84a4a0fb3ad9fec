/*
 * Function1 that passes a ReaderError to the audio player listener's onFailure and returns a
 * shared constant. Both kinds run the same steps.
 */
package evdarix.milibrisreader;

import com.evdarix.onereader.data.error.ReaderError;

import kotlin.jvm.functions.Function1;

public final class ReaderErrorHandler implements Function1 {
    public final AudioPlayerListener listener;
    // Selects which of the bundled handlers runs.
    public final int kind;

    public ReaderErrorHandler(AudioPlayerListener audioPlayerListener, int i) {
        this.kind = i;
        this.listener = audioPlayerListener;
    }

    @Override
    public final Object invoke(Object p0) {
        int i = this.kind;
        AudioPlayerListener audioPlayerListener = this.listener;
        switch (i) {
            case 0:
                ReaderError readerError = (ReaderError) p0;
                // A null error fails this check before onFailure is called.
                Checks.checkParameterNotNull(readerError, "it");
                audioPlayerListener.onFailure(readerError);
                return fk5.a;
            default:
                ReaderError readerError2 = (ReaderError) p0;
                Checks.checkParameterNotNull(readerError2, "it");
                audioPlayerListener.onFailure(readerError2);
                return fk5.a;
        }
    }
}
