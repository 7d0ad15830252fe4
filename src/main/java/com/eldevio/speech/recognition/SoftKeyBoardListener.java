/*
 * Reuses the editor module's soft-keyboard listener unchanged in this package; the constructor
 * only passes the activity up.
 */
package com.eldevio.speech.recognition;

import android.app.Activity;

/**
 * 软键盘弹出、收起监听，与编辑器的同名类相同
 */
public class SoftKeyBoardListener extends com.eldevio.editor.module.utils.SoftKeyBoardListener {

    private SoftKeyBoardListener(Activity activity) {
        super(activity);
    }
}
