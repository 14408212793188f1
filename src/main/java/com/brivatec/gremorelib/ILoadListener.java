/*
 * Tells a preloader whether its ad load filled or failed.
 */
package com.brivatec.gremorelib;

public interface ILoadListener {
    void onLoadSuccess();

    void onLoadFail();
}
