/*
 * Shows alert dialogs from the Context given at construction. Each call builds and shows a new
 * dialog through AlertDialog.Builder: one kind has a single dismiss button, the other has yes and
 * no buttons.
 */
package com.elrazo.newscast;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class MessageBox extends AlertDialog{
    private Context cont;
    /**
     * Set true by the yes button and false by the no button in showYesNo. It keeps that value
     * across calls, and stays false until either button is pressed.
     */
    boolean bval;
    protected MessageBox(Context context) {
        super(context);
        cont = context;
    }
    public void show(String sTitle,String sMsg,String sMessageButtonName){
        AlertDialog.Builder builder = new Builder(cont);
        builder.setMessage(sMsg);
        builder.setTitle(sTitle);
        builder.setPositiveButton(sMessageButtonName, new android.content.DialogInterface.OnClickListener() {
            // The listener does nothing, so pressing the button only closes the dialog.
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public boolean showYesNo(String sTitle,String sMsg,String sYesButtonName,String sNoButtonName){
        AlertDialog.Builder builder = new Builder(cont);
        builder.setMessage(sMsg);
        builder.setTitle(sTitle);
        builder.setPositiveButton(sYesButtonName, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                bval=true;
            }
        }).setNegativeButton(sNoButtonName, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                bval=false;
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        return bval;
    }



}
