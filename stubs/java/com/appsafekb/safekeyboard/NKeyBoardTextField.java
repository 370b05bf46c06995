// Stand-in for the secure-keyboard field NKeyBoardTextField (com.appsafekb.safekeyboard): a plain EditText
// typed on the system keyboard, whose entered text getNKeyboardText() returns.
package com.appsafekb.safekeyboard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class NKeyBoardTextField extends AppCompatEditText {

    public NKeyBoardTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getNKeyboardText() {
        return getText().toString();
    }
}
