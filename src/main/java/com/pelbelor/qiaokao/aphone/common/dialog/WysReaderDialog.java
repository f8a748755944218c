/*
 * A DialogFragment whose only content is a message that names the book, with an OK button that
 * just closes it. The book name goes through fragment arguments, so it is still there when the
 * dialog is rebuilt.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.pelbelor.qiaokao.aphone.R;

/**
 * Says that the textbook reader can't open this book here (its reader SDK is not available).
 */
public class WysReaderDialog extends SimpleDialog {
    /**
     * The argument key for the book name; newInstance and onCreateDialog must use the same key.
     */
    private static final String KEY_BOOK = "book_name";

    public static WysReaderDialog newInstance(String bookName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BOOK, bookName);
        WysReaderDialog dialog = new WysReaderDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The string resource is formatted with the stored book name. Arguments exist only when
        // the fragment was made with newInstance. The null button listener means the button only
        // closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.wys_reader_unavailable, getArguments().getString(KEY_BOOK)))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
