// Stand-in for io.github.lizhangqu:coreprogress (not served): the listener QSUploadTester gives ProgressHelper.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {

    /** called once, before the first byte of the body is written */
    public void onUIProgressStart(long totalBytes) {
    }

    /** called after each write, with the bytes written so far, their share of the total and the speed in bytes/ms */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
