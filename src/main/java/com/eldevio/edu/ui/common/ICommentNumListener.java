/*
 * Callback pair whose implementers are told to raise or lower a comment count.
 */
package com.eldevio.edu.ui.common;

public interface ICommentNumListener {
    void commentNumAdd();
    void commentNumDel();
}
