package com.elrotro.mgarden.utils.netutils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a NetApi callback that records which of its methods the reply reached. Use it as
 * an anonymous subclass (new Waiter&lt;Bean&gt;() {}) so that NetApi sees the bean type.
 */
public class Waiter<T extends NetResult> extends NetApi.ResultCallback2<T> {
    /**
     * Counts down once: only the first reply is waited for. The countDown/await pair makes how and
     * reply visible to the waiting thread.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    public String how;
    public NetResult reply;

    public Waiter() {
        super(false);
    }

    @Override
    public void success(T data) {
        finish("success", data);
    }

    @Override
    public void fail(NetResult result) {
        finish("fail", result);
    }

    @Override
    public void error(NetResult result) {
        finish("error", result);
    }

    @Override
    public void failed(Throwable t) {
        // A thrown error is wrapped in a NetResult so success and refused can report it like any
        // other reply.
        NetResult r = new NetResult();
        r.setDescription(String.valueOf(t));
        finish("failed", r);
    }

    private void finish(String how, NetResult r) {
        this.how = how;
        this.reply = r;
        done.countDown();
    }

    /** Waits for the reply and returns it as T, failing unless it reached success. */
    @SuppressWarnings("unchecked")
    public T success() throws InterruptedException {
        // Ten seconds bound every wait, so a lost reply fails the test instead of hanging it.
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no reply");
        }
        if (!"success".equals(how)) {
            throw new AssertionError(how + ": " + reply.getResult() + " " + reply.getDescription());
        }
        // Unchecked: this relies on NetApi having built a T, which is why the anonymous subclass
        // is needed.
        return (T) reply;
    }

    /** Waits for the reply and returns it, failing unless the server refused the request. */
    public NetResult refused() throws InterruptedException {
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no reply");
        }
        // Only fail counts as a refusal; error and failed mean the request went wrong in another
        // way.
        if (!"fail".equals(how)) {
            throw new AssertionError("expected a refusal, got " + how);
        }
        return reply;
    }
}
