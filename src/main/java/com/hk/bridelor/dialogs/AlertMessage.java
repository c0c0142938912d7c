/*
 * Builds and at once shows a two-button AlertDialog in the constructor. The positive and negative
 * buttons call the listener's PositiveButton or NagativeButton and then dismiss the dialog.
 * Because showing happens during construction, the context must be able to host a dialog at that
 * moment. Dismiss closes it from outside.
 */
package com.hk.bridelor.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.hk.bridelor.interfaces.OnDialogItemClickListener;

public class AlertMessage {

    private Context context;
    private AlertDialog alert;
    private AlertDialog.Builder builder;
    private OnDialogItemClickListener onDialogItemClickListener;

    public AlertMessage(Context context, String header, String message, String positiveButton,String negativeButton, OnDialogItemClickListener onDialogItemClickListener) {

        this.context                    = context;
        this.onDialogItemClickListener  = onDialogItemClickListener;
       builder = new AlertDialog.Builder(context);

        //Setting message manually and performing action on button click
        builder.setTitle(header);
        builder.setMessage(message);
        // Back press and outside taps do not close it, so only a button or Dismiss does.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The listener runs before dismissal. A null listener fails here on click,
                        // not in the constructor.
                        onDialogItemClickListener.PositiveButton();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(negativeButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        onDialogItemClickListener.NagativeButton();
                        dialog.dismiss();
                    }
                });
        //Creating dialog box
        alert = builder.create();

        alert.show();


    }
    public void Dismiss(){
        alert.dismiss();
    }

}
