/*
 * Callback pair for a dialog's positive and NagativeButton presses.
 */
package com.hk.bridelor.interfaces;

public interface OnDialogItemClickListener {
    void PositiveButton();
    void NagativeButton();
}
