// Stand-in for the SingSound speech scoring SDK (com.constraint), which cannot be had here: where scoring runs.
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD, NATIVE
}
