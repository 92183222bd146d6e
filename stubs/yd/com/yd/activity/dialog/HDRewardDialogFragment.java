/*
 * Stand-in for the task centre's red packet reward dialog
 * (com.yd.activity.dialog.HDRewardDialogFragment): it tells that the packet was drawn.
 */
package com.yd.activity.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.yd.activity.R;

public class HDRewardDialogFragment extends DialogFragment {
    public void showDialog(FragmentManager manager, Bundle args) {
        setArguments(args);
        show(manager, "hd_reward");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.hd_reward_success)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
