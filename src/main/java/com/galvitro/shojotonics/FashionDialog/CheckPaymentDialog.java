/*
 * Shows a small dialog with the checkout layout; both of its buttons simply close it.
 */
package com.galvitro.shojotonics.FashionDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvitro.shojotonics.R;

public class CheckPaymentDialog extends Dialog implements View.OnClickListener{
    private Context sContext;
    private Button noBtn,okBtn;
    private TextView congoTv,thanksTv;

    public CheckPaymentDialog(Context sContext) {
        super(sContext);
        this.sContext=sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_page_dialog);

        noBtn=findViewById(R.id.noBtn_ids);
        okBtn=findViewById(R.id.okBtn_ids);
        thanksTv=findViewById(R.id.thanksTv_ids);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart, after onCreate has bound the buttons.
        noBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

    }

    /**
     * Both buttons lead to the same outcome: the dialog is dismissed and nothing is passed back to
     * the caller.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.noBtn_ids:
                dismiss();
                break;
            case R.id.okBtn_ids:
                dismiss();
                break;
        }
    }


}
