/*
 * Keeps one shared set of upper-case class ids that count as paid, plus a pending set that is
 * merged into it whenever observers are notified. Callers fill the pending set, then call
 * notifyObservers to merge it and broadcast, and the static helpers set the pay flag on fetched
 * records whose id is in the merged set.
 */
package com.elrotro.mgarden.scene.download;

import com.elrotro.mgarden.utils.netutils.ClassResult;

import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;

public class PayWhitelist extends Observable {

    private static PayWhitelist instance;

    private HashSet<String> ids;
    private HashSet<String> pendingIds;

    private PayWhitelist() {
        ids = new HashSet<String>();
        pendingIds = new HashSet<String>();
        setChanged();
    }

    public synchronized HashSet<String> getIds() {
        // Returns the live set, not a copy.
        return ids;
    }

    public synchronized HashSet<String> getPendingIds() {
        return pendingIds;
    }

    public static PayWhitelist getInstance() {
        synchronized (PayWhitelist.class) {
            if (instance == null) instance = new PayWhitelist();
        }
        return instance;
    }

    @Override
    public synchronized void notifyObservers() {
        // Merging first lets observers see the new ids; setChanged makes every call broadcast even
        // when nothing was pending.
        flushPending();
        setChanged();
        super.notifyObservers();
    }

    public void flushPending() {
        try {
            if (pendingIds != null && pendingIds.size() != 0) {
                if (ids == null) ids = new HashSet<String>();
                ids.addAll(pendingIds);
                pendingIds.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);
    }

    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        // Only the paid ids are cleared here, not the pending ones.
        if (ids != null) ids.clear();
    }

    public static void markPaid(ClassResult.ClassInfo data, String classId) {
        // A null classId becomes "null"; lookup upper-cases it, so "ab12" matches a stored "AB12".
        if (data != null && PayWhitelist.getInstance().getIds().contains((classId + "").toUpperCase())) {
            data.setIs_pay(1);
        }
    }

    public static void markVideoPaid(ClassResult.VideoInfo data, String classId) {
        if (data != null && PayWhitelist.getInstance().getIds().contains((classId + "").toUpperCase())) {
            data.setIs_pay(1);
        }
    }

}
