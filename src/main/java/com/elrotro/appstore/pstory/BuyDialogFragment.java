/*
 * Confirmation dialog with cancel and confirm buttons. Cancel dismisses the dialog, and confirm
 * only forwards to a listener that the host sets. Views are bound in onCreateView and unbound in
 * onDestroyView, so the click handlers work only while the view exists.
 */
package com.elrotro.appstore.pstory;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

public class BuyDialogFragment extends DialogFragment {
    private Unbinder unbinder;
    /**
     * This must be set before confirm is clicked, because onBuyConfirmClick calls it without a
     * null check.
     */
    public BuyConfirmListener listener;

    public static BuyDialogFragment newInstance() {
        return new BuyDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so the transparent background is applied here rather than
        // in onCreate.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.color_transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pstory_fragment_dialog_buy, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick
    public void onBuyCancelClick() {
       // Cancel closes the dialog without notifying the listener.
       dismiss();
    }

    @OnClick
    public void onBuyConfirmClick() {
        // The dialog is not dismissed here; closing it is left to the listener.
        listener.onConfirm();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setListener(BuyConfirmListener listener) {
        this.listener = listener;
    }

    public interface BuyConfirmListener {
        void onConfirm();
    }

}
