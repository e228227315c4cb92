package com.elrotro.garden.ui.fragment;

import android.support.v4.app.Fragment;

import com.elrotro.garden.network.Network;
import com.elrotro.garden.network.TextResponceCallback;

import java.util.Map;

/**
 * Base of the garden's fragments: form posts to the garden servers.
 */
public class BaseFragment extends Fragment {

    public void doPost(String url, Map<String, String> params, TextResponceCallback<?> callback) {
        Network.doPost(url, params, callback);
    }
}
