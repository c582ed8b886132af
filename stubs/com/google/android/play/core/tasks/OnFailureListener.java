// Stand-in for Play Core's OnFailureListener: called when a stand-in Task failed.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
