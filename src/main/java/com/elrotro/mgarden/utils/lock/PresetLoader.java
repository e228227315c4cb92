/*
 * Installs bundled preset class packages on a background thread. It reads an XML properties file
 * of preset entries from internal assets. For each key it compares the zip_version in the bundled
 * JSON with the one recorded in preferences, and extracts the matching bundled zip into
 * classes/<key> under the app's absolute path when nothing is recorded or the bundle is newer. The
 * "common" key is recorded in the "class" preferences, and every other key in the class-type
 * preferences from PreferenceStore. A record is written only after unzip reports success, so a
 * failed extraction is attempted again the next time the loader runs.
 */
package com.elrotro.mgarden.utils.lock;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.elrotro.mgarden.utils.StringCodec;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PresetLoader {
    /**
     * Set on the first call, so later calls return without starting another thread.
     */
    static boolean started = false;
    /**
     * Turns true when the loader thread ends, whether it installed packages, found no preset file,
     * or stopped on an exception; it is never reset.
     */
    public static boolean done = false;

    public static void startPresetLoad(){
        if(started)
            return;
        started = true;
        new Thread(){
            @Override
            public void run() {
                try {
                    FileHandle presetFile = Gdx.files.internal("preset" + File.separator + "preset.xml");
                    // Both stores are obtained before the existence check, so they are initialized
                    // on this thread even when no preset file is bundled.
                    PreferenceStore.getInstance();
                    PreferenceStore.getSettingsPreferences();
                    if (!presetFile.exists()) {
                        return;
                    }
                    Properties presets = new Properties();
                    // Keys are entry names and values are encoded JSON strings carrying a
                    // zip_version field.
                    presets.loadFromXML(presetFile.read());
                    Iterator<Object> iterator = presets.keySet().iterator();
                    Object key;
                    while(iterator.hasNext()){
                        key = iterator.next();
                        // The "common" entry is tracked in the separate "class" preferences rather
                        // than in a per-type store.
                        if(key.equals("common")) {
                            Preferences classPreferences = Gdx.app.getPreferences("class");
                            // For common, the decompressed JSON is what gets stored, so the
                            // recorded value is parsed below without decoding.
                            String presetValue = StringCodec.decompress(presets.getProperty("common"));
                            if(!classPreferences.contains("common")) {
                                // First install: extract, record only on success, and skip the
                                // version comparison.
                                boolean isUnzipSuccess = unzip(Gdx.files.internal("preset" + File.separator + "common.zip").read(), new File(Platform.get().getAppManager().getAbsPath() + "classes" + File.separator + key));
                                if(isUnzipSuccess) {
                                    classPreferences.putString("common", presetValue);
                                    classPreferences.flush();
                                }
                                continue;
                            }
                            // Example: a bundled zip_version of 3 against a recorded 2 re-extracts
                            // over the existing files and overwrites the record; an equal or lower
                            // version leaves everything as it is.
                            int presetZipVersion = JSONObject.parseObject(presetValue).getInteger("zip_version");
                            int installedZipVersion = JSONObject.parseObject(classPreferences.getString("common")).getInteger("zip_version");
                            if (presetZipVersion > installedZipVersion) {
                                boolean isUnzipSuccess = unzip(Gdx.files.internal("preset" + File.separator + "common.zip").read(), new File(Platform.get().getAppManager().getAbsPath() + "classes" + File.separator + key));
                                if(isUnzipSuccess) {
                                    classPreferences.putString("common", presetValue);
                                    classPreferences.flush();
                                }
                            }
                            continue;
                        }
                        // A key that matches none of the substrings falls back to RZ, the same as
                        // an explicit l00rz match; the first matching substring in this order
                        // wins.
                        ClassManager.ClassType classType = ClassManager.ClassType.RZ;
                        if(("" + key).contains("l00en")){
                            classType = ClassManager.ClassType.EN;
                        }else if(("" + key).contains("l00lo")){
                            classType = ClassManager.ClassType.LO;
                        }else if(("" + key).contains("l00rz")){
                            classType = ClassManager.ClassType.RZ;
                        }else if(("" + key).contains("l00ma")){
                            classType = ClassManager.ClassType.MA;
                        }else if(("" + key).contains("l00py")){
                            classType = ClassManager.ClassType.PINYIN;
                        }
                        Preferences classPreferences = PreferenceStore.getInstance().getClassPreferences(classType);
                        if (!classPreferences.contains("" + key)) {
                            boolean isUnzipSuccess = unzip(Gdx.files.internal("preset" + File.separator + key + ".zip").read(), new File(Platform.get().getAppManager().getAbsPath() + "classes" + File.separator + key));
                            if(isUnzipSuccess) {
                                // Unlike common, the raw encoded property value is stored here,
                                // not its decompressed form.
                                classPreferences.putString("" + key, presets.getProperty("" + key));
                                classPreferences.flush();
                            }
                            continue;
                        }
                        String installedInfo = classPreferences.getString("" + key, "");
                        // A stored value containing '{' is treated as plain JSON, and anything
                        // else is decompressed first, so records written in either form parse.
                        char[] presetChars = installedInfo.toCharArray();
                        // 不含 '{' 说明保存的是编码后的字符串
                        boolean needDecode = true;
                        for(char presetChar : presetChars){
                            if('{' == presetChar){
                                needDecode = false;
                                break;
                            }
                        }

                        // The bundled value is always encoded, so it is always decompressed.
                        int presetZipVersion = JSONObject.parseObject(StringCodec.decompress(presets.getProperty("" + key)))
                                .getInteger("zip_version");
                        if(needDecode){
                            installedInfo = StringCodec.decompress(installedInfo);
                        }
                        int installedZipVersion = JSONObject.parseObject(installedInfo)
                                .getInteger("zip_version");
                        // Same rule as for common: only a strictly higher bundled version triggers
                        // re-extraction.
                        if (presetZipVersion > installedZipVersion) {
                            boolean isUnzipSuccess = unzip(Gdx.files.internal("preset" + File.separator + key + ".zip").read(), new File(Platform.get().getAppManager().getAbsPath() + "classes" + File.separator + key));
                            if(isUnzipSuccess) {
                                classPreferences.putString("" + key, presets.getProperty("" + key));
                                classPreferences.flush();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Only IOException is caught; a runtime failure such as a parse error still
                    // ends the thread, and finally still sets done.
                    e.printStackTrace();
                } finally {
                    done = true;
                }
            }
        }.start();
    }

    /**
     * Extracts every entry under afterUnZipPath, creating directories as needed and overwriting
     * existing files. It returns false if the target cannot be created, a directory entry cannot
     * be made, the dex rename fails, or any exception occurs. A false result can leave a partially
     * extracted tree behind.
     */
    public static boolean unzip(InputStream zipFileInputStream, File afterUnZipPath) {
        if (!afterUnZipPath.exists() && !afterUnZipPath.mkdirs()) return false;
        String exportDir = afterUnZipPath.getAbsolutePath();
        BufferedOutputStream bos = null;
        boolean result = true;
        ZipInputStream zis = null;

        try {
            zis = new ZipInputStream(zipFileInputStream);

            // A 4 KB copy buffer, reused for every entry.
            byte[] buffer = new byte[4096];
            ZipEntry zipEntry;

            while ((zipEntry = zis.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    File tmpFile = new File(exportDir + File.separator
                            + zipEntry.getName());
                    if (!tmpFile.exists()) {
                        // Parents are created even when the archive has no directory entries; a
                        // failure here surfaces when the FileOutputStream is opened, which makes
                        // the result false.
                        if (!tmpFile.getParentFile().exists()) {
                            tmpFile.getParentFile().mkdirs();
                        }
                        tmpFile.createNewFile();
                    }

                    bos = new BufferedOutputStream(
                            new FileOutputStream(tmpFile));
                    int nCount;

                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while (-1 != (nCount = zis.read(buffer))) {
                        bos.write(buffer, 0, nCount);
                    }
                    bos.flush();
                    // Each entry's stream is closed here; bos still references the last one, so
                    // finally closes it again.
                    bos.close();
                    // An entry named common-ios.dex is renamed to common.dex in the same
                    // directory, and a failed rename stops extraction with false.
                    if (tmpFile.getName().equals("common-ios.dex")) {
                        File newDex = new File(tmpFile.getParentFile(), "common.dex");
                        if (!tmpFile.renameTo(newDex)) {
                            result = false;
                            break;
                        }
                    }
                } else {
                    File tmpDir = new File(exportDir + File.separator
                            + zipEntry.getName());
                    if (!tmpDir.exists()) {
                        if (!tmpDir.mkdirs()) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        } catch(Exception e){
            // Any exception yields false without logging, unlike the close failures below.
            result = false;
        } finally {
            if (null != zis) {
                try {
                    // Closing the ZipInputStream also closes the caller's input stream.
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
