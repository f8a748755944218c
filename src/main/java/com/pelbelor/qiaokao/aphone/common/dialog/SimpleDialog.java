/*
 * Concrete subclass of BaseDialogFragment with no members of its own; DownloadDialog extends it.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

public class SimpleDialog extends BaseDialogFragment {

}
