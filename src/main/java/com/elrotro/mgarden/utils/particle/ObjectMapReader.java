package com.elrotro.mgarden.utils.particle;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.nio.charset.StandardCharsets;

/**
 * Reads a property list (the particle .plist files) into an ObjectMap: dict becomes ObjectMap,
 * array becomes Array, real Float, integer Integer, true/false Boolean, string and data String.
 * A gzip-compressed file is unpacked first.
 */
public class ObjectMapReader {

    public ObjectMap<String, Object> read(FileHandle file) {
        byte[] bytes = file.readBytes();
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
            bytes = GzipUtils2.gunzip(bytes);
        }
        XmlReader.Element root = new XmlReader().parse(new String(bytes, StandardCharsets.UTF_8));
        XmlReader.Element dict = "dict".equals(root.getName()) ? root : root.getChildByName("dict");
        return dict == null ? new ObjectMap<String, Object>() : readDict(dict);
    }

    private ObjectMap<String, Object> readDict(XmlReader.Element dict) {
        ObjectMap<String, Object> map = new ObjectMap<>();
        for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
            XmlReader.Element key = dict.getChild(i);
            map.put(key.getText(), readValue(dict.getChild(i + 1)));
        }
        return map;
    }

    private Object readValue(XmlReader.Element e) {
        String name = e.getName();
        String text = e.getText() == null ? "" : e.getText().trim();
        switch (name) {
            case "dict":
                return readDict(e);
            case "array":
                Array<Object> array = new Array<>();
                for (int i = 0; i < e.getChildCount(); i++) {
                    array.add(readValue(e.getChild(i)));
                }
                return array;
            case "real":
                return Float.parseFloat(text);
            case "integer":
                return Integer.parseInt(text);
            case "true":
                return Boolean.TRUE;
            case "false":
                return Boolean.FALSE;
            default:
                return text;
        }
    }
}
