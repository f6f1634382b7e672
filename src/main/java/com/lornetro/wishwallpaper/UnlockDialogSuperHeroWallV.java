/*
 * Shows a yes/no dialog built from the dialog_unlock layout; yes closes it and broadcasts an
 * ads-unlock event through NotifyHelper, while no only closes it.
 */
package com.lornetro.wishwallpaper;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class UnlockDialogSuperHeroWallV extends AppCompatDialogFragment {

    /**
     * The inflated view has no parent, so the AlertDialog gets its buttons only from the layout,
     * not from the builder.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Get layout inflater to inflate dialog view layout
        LayoutInflater inflater = getActivity().getLayoutInflater();

        //Inflate layout of dialog
        View v = inflater.inflate(R.layout.dialog_unlock, null);

        //Initialise negative button
        Button negativeButton = v.findViewById(R.id.bt_no);
        negativeButton.setOnClickListener(new NegativeButtonListener());

        //Initialise positive button
        Button positiveButton = v.findViewById(R.id.bt_yes);
        positiveButton.setOnClickListener(new PositiveButtonListener());

        // Build the dialog
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();

    }

    /**
     * Closes the dialog, then notifies NotifyHelper's observers with the ads-unlock key string;
     * the registered observers decide what happens next.
     */
    private class PositiveButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
            NotifyHelper.getInstance().notifyObservers("com.ascendik.screenfilterlibrary.util.ADS_UNLOCK_PRESSED");
        }
    }

    /**
     * Only closes the dialog, and nobody is notified.
     */
    private class NegativeButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
