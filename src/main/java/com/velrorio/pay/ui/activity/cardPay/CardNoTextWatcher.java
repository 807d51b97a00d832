/*
 * Keeps the next button of the card-number screen in step with the card-number field. After every
 * edit it enables the button with the blue background when the field holds any text, and disables
 * it with the gray background when the field is empty.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.text.Editable;
import android.text.TextWatcher;

import com.velrorio.pay.R;

class CardNoTextWatcher implements TextWatcher {
    final InputCardNoActivity activity;

    CardNoTextWatcher(InputCardNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (activity.cardNoEdit.getText().length() > 0) {
            activity.nextButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
            activity.nextButton.setEnabled(true);
        } else {
            activity.nextButton.setBackgroundResource(R.drawable.bg_corner_btn_gray_little);
            activity.nextButton.setEnabled(false);
        }
    }
}
