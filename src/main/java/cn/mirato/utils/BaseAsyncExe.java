package cn.mirato.utils;

import com.badlogic.gdx.utils.async.AsyncExecutor;

/**
 * The screen's background executor (page loading and other asynchronous loads), a fixed pool of
 * named threads.
 */
public class BaseAsyncExe extends AsyncExecutor {
    public BaseAsyncExe(int maxConcurrent) {
        super(maxConcurrent, "BaseAsyncExe");
    }
}
