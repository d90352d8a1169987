/*
 * Declares a single no-argument callback invoked when an animation ends.
 */
package com.cloud.classroom.download.button;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
