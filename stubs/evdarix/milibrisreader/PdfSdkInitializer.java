// Stand-in for the PDF rendering SDK's start-up (the issue reader's page renderer, not served):
// init succeeds and does nothing; the reader's own code (data source, pages, boxes) runs for real.
package evdarix.milibrisreader;

import android.content.Context;

import com.evdarix.onereader.utils.SdkInitException;

public final class PdfSdkInitializer {

    private PdfSdkInitializer() {
    }

    public static void init(Context context) throws SdkInitException {
    }
}
