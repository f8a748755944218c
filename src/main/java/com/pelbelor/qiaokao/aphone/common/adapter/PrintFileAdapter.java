/*
 * Sends an existing file to the Android print framework. onLayout reports a single document whose
 * page count is left unset, and the framework then calls onWrite. onWrite copies the file's bytes
 * unchanged into the destination descriptor and reports all pages written, or reports the
 * exception message as a failure. The file at filePath must already exist and be printable as it
 * is, because nothing here converts it.
 */
package com.pelbelor.qiaokao.aphone.common.adapter;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件打印
 */
public class PrintFileAdapter extends PrintDocumentAdapter {

    /**
     * Path of the file whose bytes are copied by onWrite.
     */
    private String filePath;

    public PrintFileAdapter(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        // A cancelled layout is reported back without building any document info.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // "content" becomes the document name, and no page count is set, so the page count stays
        // unknown to the framework.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("content").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
        // Passing true tells the framework that the layout changed, so it goes on to request the
        // content through onWrite.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(filePath);
            output = new FileOutputStream(destination.getFileDescriptor());
            byte[] buf = new byte[1024];
            int bytesRead;
            // Copies the file in 1 KB chunks until read reports end of file.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            // Every page is reported as written because the whole file is copied, whatever page
            // ranges were requested.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (FileNotFoundException ee) {
            ee.printStackTrace();
            callback.onWriteFailed(ee.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onWriteFailed(e.getMessage());
        } finally {
            // The output stream is closed in its own try, so a failure there still lets the input
            // stream close.
            try {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
