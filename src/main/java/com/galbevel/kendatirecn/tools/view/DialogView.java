package com.galbevel.kendatirecn.tools.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The scanners' dialog, shown in the given theme.
 */
public class DialogView extends Dialog {
    public DialogView(Context context, int themeResId) {
        super(context, themeResId);
    }
}
