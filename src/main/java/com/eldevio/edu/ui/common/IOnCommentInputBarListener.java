/*
 * Single callback fired when the comment input bar is clicked.
 */
package com.eldevio.edu.ui.common;

public interface IOnCommentInputBarListener {
    void commentBarClick();
}
