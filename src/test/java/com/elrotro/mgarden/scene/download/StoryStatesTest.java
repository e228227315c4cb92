package com.elrotro.mgarden.scene.download;

import static org.junit.Assert.assertEquals;

import com.elrotro.mgarden.utils.lock.LockManager.LockState;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** The download/purchase/lock rule shared by the course cards, buttons and tiles. */
public class StoryStatesTest {

    static ClassResult.ClassInfo info(int pay, int zipUpdate, int dexUpdate) {
        ClassResult.ClassInfo info = new ClassResult.ClassInfo();
        info.setIs_pay(pay);
        info.setZip_update(zipUpdate);
        info.setDex_update(dexUpdate);
        return info;
    }

    @Test
    public void catalogueEntryPaymentLockAndInstalledFileDecide() throws Exception {
        File installed = Files.createTempFile("l00ma001", ".dex").toFile();
        File missing = new File(installed.getParentFile(), "absent.dex");

        assertEquals(StoryStates.DownloadState.NOT_CAN_DOWNLOAD, StoryStates.resolve(null, "l00ma001", installed, LockState.UNLOCK));
        assertEquals(StoryStates.DownloadState.UNBUY, StoryStates.resolve(info(0, 0, 0), "l00ma001", installed, LockState.UNLOCK));
        assertEquals(StoryStates.DownloadState.PARENTS_LOCK, StoryStates.resolve(info(1, 0, 0), "l00ma001", installed, LockState.PARENTS_LOCK));
        assertEquals(StoryStates.DownloadState.BUY_DOWNLOAD_LOCK, StoryStates.resolve(info(1, 0, 0), "l00ma001", installed, LockState.NATURE_LOCK));
        assertEquals(StoryStates.DownloadState.BUY_UNDOWNLOAD_LOCK, StoryStates.resolve(info(1, 0, 0), "l00ma001", missing, LockState.NATURE_LOCK));
        assertEquals(StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK, StoryStates.resolve(info(1, 0, 0), "l00ma001", missing, LockState.HALF_LOCK));
        assertEquals(StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST, StoryStates.resolve(info(1, 0, 0), "l00ma001", installed, LockState.UNLOCK));
        assertEquals(StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_NOLATEST, StoryStates.resolve(info(1, 1, 0), "l00ma001", installed, LockState.UNLOCK));
        assertEquals(StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_NOLATEST, StoryStates.resolve(info(1, 0, 1), "l00ma001", installed, LockState.UNLOCK));
    }

    @Test
    public void aClassOnThePayWhitelistCountsAsBought() {
        PayWhitelist.getInstance().getIds().add("l00en007");
        try {
            assertEquals(StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK,
                    StoryStates.resolve(info(0, 0, 0), "l00en007", new File("/nonexistent"), LockState.UNLOCK));
        } finally {
            PayWhitelist.getInstance().getIds().remove("l00en007");
        }
    }

    @Test
    public void classesOpenUpToOnePastTheProgressAndChaptersAfterTheLatestDone() {
        assertEquals(LockState.UNLOCK, StoryStates.lockOf(1, 0));
        assertEquals(LockState.UNLOCK, StoryStates.lockOf(13, 12));
        assertEquals(LockState.NATURE_LOCK, StoryStates.lockOf(14, 12));

        Map<String, List<Map<String, String>>> progress = new HashMap<>();
        progress.put("chs", Arrays.asList(ch("l00ma005", "ch1", "1"), ch("L00MA005", "ch3", "1"),
                ch("l00ma005", "ch4", "0"), ch("l00ma006", "ch5", "1")));
        assertEquals(3, StoryStates.latestChapter(progress, "l00ma005"));
        assertEquals(0, StoryStates.latestChapter(progress, "l00ma007"));
        assertEquals(0, StoryStates.latestChapter(null, "l00ma005"));
        assertEquals(12, StoryStates.numberOf("l00ma012"));
        assertEquals(0, StoryStates.numberOf("ma"));
    }

    static Map<String, String> ch(String cls, String ch, String done) {
        Map<String, String> m = new HashMap<>();
        m.put("u_cls_id", cls);
        m.put("u_ch_id", ch);
        m.put("u_ch_is_comp", done);
        return m;
    }
}
