// Stand-in for io.github.lizhangqu:coreprogress (not served): a request body that reports the bytes it writes.
package io.github.lizhangqu.coreprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressHelper {

    public static RequestBody withProgress(final RequestBody body, final ProgressUIListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long start = System.currentTimeMillis();
                listener.onUIProgressStart(total);
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        long elapsed = Math.max(1, System.currentTimeMillis() - start);
                        // Called on the writing thread, unlike coreprogress, which posts progress
                        // to the main thread.
                        listener.onUIProgressChanged(written, total, total > 0 ? written / (float) total : 0f, written / (float) elapsed);
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
