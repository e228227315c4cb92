// Stand-in for the SingSound speech scoring SDK (com.constraint), which cannot be had here: audio formats.
package com.constraint;

public enum AudioTypeEnum {
    WAV, MP3
}
