package com.elrotro.appstore.core.network;

import static org.junit.Assert.*;

import android.app.Application;

import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.model.LoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;

/** A request that never reaches the server still answers the screen: result -200 and the reason shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultSubscriberTest {

    @Before
    public void setUp() {
        // This is set before onError runs, because onError raises a toast.
        AppContext.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aRefusedConnectionBecomesAFailedResultWithItsReason() {
        LoginResult[] got = new LoginResult[1];
        // The class token lets the subscriber hand back a LoginResult even though no server answer
        // came.
        new ResultSubscriber<LoginResult>(LoginResult.class) {
            @Override
            public void handleResult(LoginResult response) {
                got[0] = response;
            }
        }.onError(new ConnectException("refused"));

        assertEquals(-200, got[0].getResult());
        // A connection failure sets only the result code. The info is left null.
        assertNull(got[0].getInfo());
        assertEquals("网络未连接，请检查网络连接！", ShadowToast.getTextOfLatestToast());
    }
}
