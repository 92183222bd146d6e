/*
 * Stand-in for the news SDK's reward dialog (com.yd.em.widget.EmRewardDialogFragment): it shows
 * the reward text; the ad that comes with it belongs to the ad service, which is not rebuilt.
 */
package com.yd.em.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.yd.em.pojo.dialog.DialogRewardPoJo;

public class EmRewardDialogFragment extends DialogFragment {
    private static final String KEY_REWARD = "jD$JJ&82R$#j.^Yx";

    public void showDialog(FragmentManager manager, Bundle args) {
        setArguments(args);
        show(manager, "em_reward");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogRewardPoJo reward = (DialogRewardPoJo) requireArguments().getSerializable(KEY_REWARD);
        return new AlertDialog.Builder(requireContext())
                .setMessage(reward.tip)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
