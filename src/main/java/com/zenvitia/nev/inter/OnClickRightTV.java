/*
 * Callback interface with a single no-argument click method.
 */
package com.zenvitia.nev.inter;

public interface OnClickRightTV {
    void click();
}
