// Stand-in for FABProgressCircle's completion listener: the completion view CompleteFABView tells
// it when its show animation has ended.
package com.github.beltavex.completefab;

public interface CompleteFABListener {

    void onCompleteFABAnimationEnd();
}
