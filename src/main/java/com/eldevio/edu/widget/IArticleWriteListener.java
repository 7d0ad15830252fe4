/*
 * Callbacks from ArticleWriteLayout: methods without arguments report a tap, and boolean ones pass
 * a toggle's new state, true meaning on.
 */
package com.eldevio.edu.widget;

public interface IArticleWriteListener {
    void nextLeft();

    void nextRight();

    void inputPhoto();

    void inputVideo();

    void thickening(boolean state);

    void italic(boolean state);

    void quote(boolean state);

    void underline(boolean state);

    void fontOne(boolean state);

    void fontTwo(boolean state);

    void insideLine();

    void exyeranlLine();
}
