package br.com.quarozo.doemaisvida.pet.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks: the digits typed are laid into the '#' places of the mask, and the mask's other
 * characters are written between them.
 */
public abstract class Mask {

    public static String unmask(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    public static TextWatcher insert(final String mask, final EditText ediTxt) {
        return new TextWatcher() {
            boolean isUpdating;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) {
                    isUpdating = false;
                    return;
                }
                String str = unmask(s.toString());
                StringBuilder mascara = new StringBuilder();
                int i = 0;
                // A mask character is written only when a digit follows it, so erasing a digit
                // also erases the separator before it.
                for (char m : mask.toCharArray()) {
                    if (i == str.length()) {
                        break;
                    }
                    mascara.append(m == '#' ? str.charAt(i++) : m);
                }
                isUpdating = true;
                ediTxt.setText(mascara);
                ediTxt.setSelection(mascara.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
