/*
 * Generic callback that receives a typed response bean or an I/O failure.
 */
package com.elrotro.garden.network;

import com.elrotro.garden.bean.BResponceBean;

import java.io.IOException;

public interface ResponceCallback<T extends BResponceBean> {

    void onResponse(T response);

    void onFailure(IOException e);
}
