/*
 * Hands an input method the surrounding text, declaring that the passed sequence starts at index 0
 * of the editor's text.
 */
package de.cyverix.app.home;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoCompat {
    public static void setInitialSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        editorInfo.setInitialSurroundingSubText(charSequence, 0);
    }
}
