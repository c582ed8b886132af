// Stand-in for Play Core's OnCompleteListener: called when a stand-in Task is done.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
