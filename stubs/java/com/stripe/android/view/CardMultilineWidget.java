// Stand-in for Stripe Android's card form: number, expiry (MM/YY) and CVC fields; no card while one is incomplete.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.stripe.android.model.Card;

public class CardMultilineWidget extends LinearLayout {
    private final EditText number = field("Card number", InputType.TYPE_CLASS_NUMBER);
    private final EditText expiry = field("MM/YY", InputType.TYPE_CLASS_DATETIME);
    private final EditText cvc = field("CVC", InputType.TYPE_CLASS_NUMBER);

    public CardMultilineWidget(Context context) { this(context, null); }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(number);
        addView(expiry);
        addView(cvc);
    }

    private EditText field(String hint, int type) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(type);
        return field;
    }

    /** The form has no postal code field. */
    public void setShouldShowPostalCode(boolean show) {}

    public Card getCard() {
        String digits = number.getText().toString().replace(" ", "");
        String code = cvc.getText().toString().trim();
        String[] date = expiry.getText().toString().trim().split("/");
        // Only the format is checked here, so numbers that fail the Luhn checksum and expiry dates
        // in the past both pass, whereas Stripe's form gives null for either.
        if (!digits.matches("\\d{12,19}") || !code.matches("\\d{3,4}") || date.length != 2
                || !date[0].matches("0?[1-9]|1[0-2]") || !date[1].matches("\\d{2}")) return null;
        return new Card(digits, Integer.valueOf(date[0]), 2000 + Integer.parseInt(date[1]), code);
    }
}
