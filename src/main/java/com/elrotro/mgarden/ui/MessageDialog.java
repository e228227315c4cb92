/*
 * A SkeletonGroup subclass that only passes its id to the parent constructor.
 */
package com.elrotro.mgarden.ui;

import com.elrotro.mgarden.utils.ui.SkeletonGroup;

public class MessageDialog extends SkeletonGroup {

    public MessageDialog(String id) {
        super(id);
    }
}
