// Stand-in for FABProgressCircle's completion listener (called a_2 by the app): the completion
// view b_2 tells it when its show animation has ended.
package com.github.beltavex.a;

public interface a_2 {

    void d();
}
