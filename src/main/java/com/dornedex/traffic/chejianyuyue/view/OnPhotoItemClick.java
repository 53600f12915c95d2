/*
 * Callback run when the pager reports a single tap.
 */
package com.dornedex.traffic.chejianyuyue.view;

public interface OnPhotoItemClick {
    public void onItemClick();
}
