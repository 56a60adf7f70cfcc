// Stand-in for the Play services task completion listener (called a_2 by the app).
package com.google.android.gms.c;

/**
 * Told once that a task has completed, successfully or not.
 */
public interface a_2<T> {

    void a(b_2<T> task);
}
