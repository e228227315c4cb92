package com.elrotro.appstore.pstory;

import static org.junit.Assert.*;

import com.elrotro.appstore.pstory.util.SignUtil;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The partner platform's request signature: sorted key=value pairs without empty values or the sign itself, then MD5. */
public class SignUtilTest {

    @Test
    public void signsSortedNonEmptyParamsOnly() {
        Map<String, Object> params = new HashMap<>();
        params.put("ts", 1700000000);
        params.put("appId", "app");
        params.put("workId", "w1");
        params.put("sign", "old");
        params.put("empty", "");
        params.put("none", null);
        // Keys come out sorted (appId, ts, workId). "sign", "" and null are dropped first, and the
        // integer is written as its decimal digits.
        String joined = SignUtil.joinParams(SignUtil.filterParams(params), true, false);
        assertEquals("appId=app&ts=1700000000&workId=w1", joined);
        // MD5 in lower-case hex, 32 characters
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.md5("abc"));
    }

    @Test
    public void keepsValuesUnencodedUnlessAsked() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", "a b");
        assertEquals("name=a b", SignUtil.joinParams(params, true, false));
        // The last flag form-encodes values, so the space becomes "+".
        assertEquals("name=a+b", SignUtil.joinParams(params, true, true));
    }
}
